/*
 * Plain holder for one input entry: the strings dstId and dsId plus an OuterFilterObject, all null
 * until set. DataQueryInput matches dstId against its transformation definition keys during
 * validation.
 */
package com.dorvitra.datastorequery.userquery.object;

import com.dorvitra.datastorequery.queries.OuterFilterObject;

public class DSUserInput {
	private String dstId = null;
	private String dsId = null;
	private OuterFilterObject filterQueries = null;

	public String getDstId() {
		return dstId;
	}

	public void setDstId(String dstId) {
		this.dstId = dstId;
	}

	public String getDsId() {
		return dsId;
	}

	public void setDsId(String dsId) {
		this.dsId = dsId;
	}

	public OuterFilterObject getFilterQueries() {
		return filterQueries;
	}

	public void setFilterQueries(OuterFilterObject filterQueries) {
		this.filterQueries = filterQueries;
	}

}
