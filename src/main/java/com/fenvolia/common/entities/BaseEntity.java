/*
 * Base for named entities identified by a string id. Equality and hashing both use the id, which
 * is created as a random UUID the first time it is read while still null.
 */
package com.fenvolia.common.entities;

import com.fenvolia.common.control.BaseControl;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.UUID;

public abstract class BaseEntity<TArrayList extends ArrayList<TItem>, TItem extends BaseEntity<TArrayList, TItem, TControl>, TControl extends BaseControl> {

	@SerializedName("id")
	protected String id;
	@SerializedName("name")
	private String name;
	/**
	 * transient keeps the control out of Gson serialization.
	 */
	private transient BaseControl control;

	protected boolean canGenerateId() {
		return true;
	}

	public Object getIdObject() {
		return getId();
	}

	public BaseControl getControl() {
		return control;
	}

	public String getId() {
		// Reading the id can assign it, so equals and hashCode may set it. If canGenerateId
		// returns false and no id was set, this returns null, while equals and hashCode both need
		// a non-null id.
		if (id == null && canGenerateId()) id = UUID.randomUUID().toString();
		return id;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BaseEntity)) return false;
		BaseEntity<TArrayList, TItem, TControl> other = (BaseEntity<TArrayList, TItem, TControl>) o;
		return other.getId().equals(getId());
	}

	public String getName() {
		return name;
	}

	public void setControl(BaseControl control) {
		this.control = control;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int hashCode() {
		return getId().hashCode();
	}

	public void setName(String name) {
		this.name = name;
	}

}
