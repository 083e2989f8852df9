package com.branovik.base.mybatisplus.mvc.model;

import com.baomidou.mybatisplus.extension.activerecord.Model;

/**
 * The root of the managed entities: an active-record MyBatis-Plus model.
 */
public abstract class BaseModel<T extends Model<?>> extends Model<T> {

    private static final long serialVersionUID = 1L;
}
