/*
 * Routes MpItem through the base's generic CRUD layers. The controller is typed by the Manager
 * interface, and ManagerImpl is the Spring service implementing it over MpItemDao. Requests under
 * /mp/items therefore reach the inherited routes.
 */
package com.branovik.base.mybatisplus;

import com.branovik.base.mybatisplus.dao.MpItemDao;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * A part's CRUD chain as applications write it: controller, manager and its implementation.
 */
@RestController
@RequestMapping("/mp/items")
public class MpItemController extends BaseController<MpItemController.Manager, MpItem> {

	/**
	 * Adds no methods; it gives the controller and the tests one type to inject.
	 */
	public interface Manager extends BaseManager<MpItem> {
	}

	@Service
	public static class ManagerImpl extends BaseManagerImpl<MpItemDao, MpItem> implements Manager {
	}
}
