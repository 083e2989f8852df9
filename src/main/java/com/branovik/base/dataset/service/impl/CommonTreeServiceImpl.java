/*
 * Links a flat node list into a tree in place: each node whose parent is in the list is appended
 * to that parent's children list, which is created on demand.
 */
package com.branovik.base.dataset.service.impl;

import com.branovik.base.core.common.tree.Tree;
import com.branovik.base.dataset.service.ITreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonTreeServiceImpl implements ITreeService {

    /**
     * A node with this parent id is a root and is never attached to another node.
     */
    private static final String SUPER_PARENT_ID = "0";

    @Override
    public void transToTree(List<? extends Tree> voList) {
        Map<String, Tree> voMap = new HashMap<>(voList.size());
        // With duplicate ids the later node takes the map slot.
        voList.forEach(vo -> voMap.put(vo.getId(), vo));

        for (Tree vo : voList) {
            if (SUPER_PARENT_ID.equals(vo.getParentId())) {
                continue;
            }
            Tree parentVo = voMap.get(vo.getParentId());
            // A node whose parent is not in the list stays unattached, like a root.
            if (parentVo == null) {
                continue;
            }
            List<Tree> children = parentVo.getChildren();
            if (children == null) {
                children = new ArrayList<>();
                parentVo.setChildren(children);
            }
            children.add(vo);
        }
    }
}
