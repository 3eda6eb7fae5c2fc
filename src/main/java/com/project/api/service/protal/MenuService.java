/*
 * Declares menu operations. Beside the usual lookups and changes, it covers lookups by parent id
 * and type, menus for an account, and a tree for an account type.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.MenuExt;
import com.project.model.protal.po.Menu;
import com.project.util.PageConfig;

import java.util.List;

/**
 * Menu 接口
 */
public interface MenuService{

    public ResponseMdl<MenuExt> getById(String id);
    public ResponseMdl<Integer> insert(Menu menu);
    public ResponseMdl<Integer> update(Menu menu);
    public ResponseMdl<Integer> delete(String id);
    public ResponseMdl<List<MenuExt>> find(MenuExt menuExt);
    public ResponseMdl<List<MenuExt>> find(MenuExt menuExt, PageConfig pageConfig);
    /**
     * The type argument narrows children of the given parent.
     */
    public ResponseMdl<List<MenuExt>> getByParentId(String parentId, String type);
    public ResponseMdl<List<MenuExt>> getListByAccountId(String accountId);
    /**
     * Beside the account type id, clickId is passed in alongside the tree request.
     */
    public ResponseMdl<List<MenuExt>> getTreeByAccountTypeId(String id, String clickId);
    public ResponseMdl<List<MenuExt>> getByAccountId(String accountId);


}
