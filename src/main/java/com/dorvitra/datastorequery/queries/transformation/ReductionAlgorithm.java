/*
 * Holds a row limit and the criteria for applying it. Equality and hashing compare both fields,
 * and copyObject copies both directly.
 */
package com.dorvitra.datastorequery.queries.transformation;

import com.dorvitra.datastorequery.common.Constants.LimitCriteria;
import com.dorvitra.datastorequery.interfaces.CICloneable;

public class ReductionAlgorithm implements CICloneable<ReductionAlgorithm> {

	private int limit = -1;

	private LimitCriteria limitCriteria = null;

	/**
	 * A positive limit is stored one higher: 10 is kept as 11, while 0 or -1 is kept unchanged.
	 * getLimit returns the stored value.
	 */
	public ReductionAlgorithm(int limit, LimitCriteria limitCriteria) {
		if(limit > 0) {
			limit = limit + 1;
		}
		this.limit = limit;
		this.limitCriteria = limitCriteria;
	}
	
	ReductionAlgorithm() {
		
	}

	public int getLimit() {
		return limit;
	}

	public LimitCriteria getLimitCriteria() {
		return limitCriteria;
	}

	@Override
	public ReductionAlgorithm copyObject() {
		// The stored limit is taken as it is, so the constructor does not raise it once more.
		ReductionAlgorithm copy = new ReductionAlgorithm();
		copy.limit = limit;
		copy.limitCriteria = limitCriteria;
		return copy;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the high 16 bits into the low ones. For a stored limit of 11 the high bits are
		// zero, so this term is 11.
		result = prime * result + (limit ^ (limit >>> 16));
		result = prime * result + ((limitCriteria == null) ? 0 : limitCriteria.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ReductionAlgorithm))
			return false;
		ReductionAlgorithm other = (ReductionAlgorithm) obj;
		if (limit != other.limit)
			return false;
		if (limitCriteria != other.limitCriteria)
			return false;
		return true;
	}

	

}
