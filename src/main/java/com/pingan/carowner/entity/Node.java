/*
 * Models a node of an expandable tree with a link to its parent and a children list that is
 * created lazily. Each node also carries display state: an expanded flag, three icons and a
 * table-item flag. getLevel walks parent links, but addChildNode does not set the child's parent,
 * so callers must keep both links in step. Children refer to parents, so serializing one node
 * writes every node reachable through those links.
 */
package com.pingan.carowner.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Node implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//父节点
	public Node parent = null;
	//子节点
	private List<Node> children = null;
	//OID
	public String oid = null;
	//描述
	public String name = null;
	//值
	private String value = null;
	//是否叶子节点
	public boolean isLeaf = false;
	//是否已经展开
	private boolean isExpanded = false;
	//图标
	private int icon = -1;
	//用于展开的图标
	private int iconForExpanding = -1;
	//用于折叠的图标
	private int iconForFolding = -1;
	
	//是否为表格项的标识位
	private boolean tableItemOrNot = false;
	

	public Node() {}

	public Node(Node parent, String oid, String description,
			boolean isLeaf, int icon, int iconForExpanding,
			int iconForFolding) {
		this.parent = parent;
		this.oid = oid;
		this.name = description;
		this.isLeaf = isLeaf;
		this.icon = icon;
		this.iconForExpanding = iconForExpanding;
		this.iconForFolding = iconForFolding;
	}

	public Node(Node parent, String oid, String description,
			boolean isLeaf, boolean isExpanded) {
		this.parent = parent;
		this.oid = oid;
		this.name = description;
		this.isLeaf = isLeaf;
		this.isExpanded = isExpanded;
	}
	
	public void fillInfo(InsurancePolicyEntity policy) {}

	/**
	 * The list is created on the first add, so children stays null until then; adding the same
	 * node twice stores it twice.
	 */
	public void addChildNode(Node node) {
		if(children == null) {
			children = new ArrayList<Node>();
		}
		children.add(node);
	}
	
	/**
	 * Empties the list but keeps it, and leaves the removed children's parent fields unchanged.
	 */
	public void clearChildren() {
		if(children != null) {
			children.clear();
		}
	}

	/**
	 * Returns null if no child was ever added, whereas getChildrenSize reports 0 in that case.
	 */
	public List<Node> getChildren() {
		return children;
	}

	public int getChildrenSize() {
		if(children == null) {
			return 0;
		} else {
			return children.size();
		}
	}

	/**
	 * Chooses the icon by the expanded flag; either icon is -1 if it was never given, as with the
	 * five-argument constructor.
	 */
	public int getExpandOrFoldIcon() {
		if(isExpanded) {
			return iconForExpanding;
		} else {
			return iconForFolding;
		}
	}

	public boolean getExpanded() {
		return isExpanded;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * 获取当前节点在整个树种的级别<br>
	 * 比如：根节点的级别为 0， 根的直接子节点的级别为 1，依此类推
	 * @return 返回当前节点的级别，根节点的级别为 0
	 */
	public int getLevel() {
		// Each recursive call climbs one parent, so a grandchild of the root returns 0 + 1 + 1 =
		// 2; parent links must not form a cycle.
		if(parent == null) {
			return 0;
		} else {
			return parent.getLevel() + 1;
		}
	}

	public boolean isLeafOrNot() {
		return isLeaf;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public void setExpandIcon(int iconForExpanding) {
		this.iconForExpanding = iconForExpanding;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public void setFoldIcon(int iconForFolding) {
		this.iconForFolding = iconForFolding;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
	
	public boolean getTableItemOrNot() {
		return tableItemOrNot;
	}
	
	public void setTableItemOrNot(boolean tableItemFlag) {
		this.tableItemOrNot = tableItemFlag;
	}
	
	public String getOid() {
		return oid;
	}

	/**
	 * No constructor sets value, so it is null until setValue is called.
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return this.name;
	}
	
}
