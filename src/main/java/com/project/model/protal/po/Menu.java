/*
 * Serializable record of a menu entry. It holds a type, a display name, a resource URL, a paid
 * flag, a priority, a parent id, four image fields, a description and a deletion flag. It has only
 * two constructors, getters and setters. With no equals, hashCode or toString, instances compare
 * by identity and print with the default Object form.
 */
package com.project.model.protal.po;

import java.io.Serializable;

public class Menu  implements Serializable {


	private static final long serialVersionUID = 6234762310724090947L;

	private String menuId;

     /**
      * This is a free-form string; the class neither restricts nor checks its values.
      */
     private String menuType;

     private String menuName;

     private String resourceUrl;

     /**
      * This is an Integer flag, not a boolean, so it can be null; the class gives no meaning to
      * its values.
      */
     private Integer isPay;

     /**
      * This is a nullable Integer; code that sorts or compares by it must handle null, since
      * unboxing null throws NullPointerException.
      */
     private Integer priority;

     /**
      * This holds another entry's id as a plain string; nothing here checks that it exists or that
      * entries avoid pointing at themselves.
      */
     private String parentId;

     private String menuImage;

     /**
      * menuImage through menuImage4 are four independent strings; the class neither links nor
      * validates them.
      */
     private String menuImage2;
     
     private String menuImage3;
     
     private String menuImage4;
     
     private String descs;

     /**
      * This is an Integer rather than a boolean, so null is possible alongside whatever values
      * callers use.
      */
     private Integer isDel;
     

    public Menu() {
    	super();
    }

    /**
     * Sets only menuId; all other fields stay null.
     */
    public Menu( String menuId ) {
    	super();
        this.menuId = menuId;
    }

    public void setMenuId( String menuId )
    {
        this.menuId = menuId;
    }

    public String getMenuId()
    {
        return this.menuId;
    }

    public void setMenuType( String menuType )
    {
        this.menuType = menuType;
    }

    public String getMenuType()
    {
        return this.menuType;
    }

    public void setMenuName( String menuName )
    {
        this.menuName = menuName;
    }

    public String getMenuName()
    {
        return this.menuName;
    }

    public void setResourceUrl( String resourceUrl )
    {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceUrl()
    {
        return this.resourceUrl;
    }

    public void setPriority( Integer priority )
    {
        this.priority = priority;
    }

    public Integer getPriority()
    {
        return this.priority;
    }

    public void setParentId( String parentId )
    {
        this.parentId = parentId;
    }

    public String getParentId()
    {
        return this.parentId;
    }

    public void setMenuImage( String menuImage ) 
    {
        this.menuImage = menuImage;
    }

    public String getMenuImage() 
    {
        return this.menuImage;
    }
    
	public void setMenuImage2( String menuImage2 ) 
    {
        this.menuImage2 = menuImage2;
    }

    public String getMenuImage2() 
    {
        return this.menuImage2;
    }

	/**
	 * @return the menuImage3
	 */
	public String getMenuImage3() {
		return menuImage3;
	}

	/**
	 * @param menuImage3 the menuImage3 to set
	 */
	public void setMenuImage3(String menuImage3) {
		this.menuImage3 = menuImage3;
	}

	/**
	 * @return the menuImage4
	 */
	public String getMenuImage4() {
		return menuImage4;
	}

	/**
	 * @param menuImage4 the menuImage4 to set
	 */
	public void setMenuImage4(String menuImage4) {
		this.menuImage4 = menuImage4;
	}

	public void setDescs( String descs )
    {
        this.descs = descs;
    }

    public String getDescs()
    {
        return this.descs;
    }

	public Integer getIsPay()
	{
		return isPay;
	}

	public void setIsPay(Integer isPay)
	{
		this.isPay = isPay;
	}

	public Integer getIsDel()
	{
		return isDel;
	}

	public void setIsDel(Integer isDel)
	{
		this.isDel = isDel;
	}

}
