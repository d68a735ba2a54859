package com.dorvitra.datastorequery.userquery.viewmapping;

import com.dorvitra.datastorequery.userquery.common.QueryUtility;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Data role ids for a categorical view: the categories and the optional group-by field become
 * dimensions, the values become measures. Categories and values are required by validateMapping.
 */
public class CategoricalMapping {
	private List<String> categories = null;
	private String groupBy = null;
	private List<String> values = null;
	public List<String> getCategories() {
		return categories;
	}
	public void setCategories(List<String> categories) {
		this.categories = categories;
	}
	public String getGroupBy() {
		return groupBy;
	}
	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}
	public List<String> getValues() {
		return values;
	}
	public void setValues(List<String> values) {
		this.values = values;
	}

	/**
	 * Categories, then the group-by field, then the values, each id once.
	 */
	public Set<String> getMappedFieldIds() {
		Set<String> mappedIds = new LinkedHashSet<String>();
		if(categories != null) {
			mappedIds.addAll(categories);
		}
		QueryUtility.addIfNotNull(mappedIds, groupBy);
		if(values != null) {
			mappedIds.addAll(values);
		}
		return mappedIds;
	}
	/**
	 * Both categories and values must be non-null and non-empty; groupBy may be missing.
	 */
	public boolean validateMapping() {
		boolean isValid = true;
		if(categories == null || categories.isEmpty()) {
			isValid = false;
		}
		if(values == null || values.isEmpty()) {
			isValid = false;
		}
		return isValid;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((categories == null) ? 0 : categories.hashCode());
		result = prime * result + ((groupBy == null) ? 0 : groupBy.hashCode());
		result = prime * result + ((values == null) ? 0 : values.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof CategoricalMapping))
			return false;
		CategoricalMapping other = (CategoricalMapping) obj;
		if (categories == null) {
			if (other.categories != null)
				return false;
		} else if (!categories.equals(other.categories))
			return false;
		if (groupBy == null) {
			if (other.groupBy != null)
				return false;
		} else if (!groupBy.equals(other.groupBy))
			return false;
		if (values == null) {
			if (other.values != null)
				return false;
		} else if (!values.equals(other.values))
			return false;
		return true;
	}
}
