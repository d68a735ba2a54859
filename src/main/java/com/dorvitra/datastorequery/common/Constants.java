/*
 * Defines the enumerations that describe query options, along with the lookups that turn text into
 * their constants. FilterCriteria and TransformationType scan their values ignoring letter case.
 * LimitCriteria, AggregationOperationType and AggregationInterval reject null first, then
 * uppercase the text and call valueOf.
 */
package com.dorvitra.datastorequery.common;

public class Constants {
	
	private static final String NOT_SUPPORTED_STRING_VALUE = "Not supported string value : ";
	
	public enum FilterCriteria {
    	CONTAINS, DOESNOTCONTAINS, EQUALS, LASTNDAYS, TODAY, NOTEQUALS, MATCH, LESSTHENEQUAL, GREATERTHENEQUAL , STARTSWITH,ENDSWITH,  ISNULL, ISNOTNULL, REGEX, LESSTHEN, GREATERTHEN, BETWEEN, BEGINSWITH, NOTBETWEEN, ISEMPTY, ISNOTEMPTY, WILDCARD, DATEEQUAL, TIMEEQUAL, DATENOTEQUAL, TIMENOTEQUAL, ISFIELDEXIST;

			/**
			 * Matches names ignoring case, so "contains" and "Contains" both give CONTAINS; null
			 * matches no name and falls through to the exception.
			 */
			public static FilterCriteria getEnum(String value ) {
				for(FilterCriteria criteria : FilterCriteria.values()){
					if(criteria.name().equalsIgnoreCase(value)){
						return criteria;
					}
				}
				throw new IllegalArgumentException( NOT_SUPPORTED_STRING_VALUE + value);
			} 
    }
 
	public enum SortDirection {
    	ASCENDING, DESCENDING
	}
	
	public enum MissingFieldSortDirection {
		FIRST,LAST
	}
	
	public enum FilterCondition {
    	OR, AND
	}
	
	public enum TransformationType {
		NONE,AGGREGATE,CLUSTER,NETWORKGRAPH;

		public static TransformationType getEnum(String value ) {
			for(TransformationType criteria : TransformationType.values()){
				if(criteria.name().equalsIgnoreCase(value)){
					return criteria;
				}
			}
			throw new IllegalArgumentException( NOT_SUPPORTED_STRING_VALUE + value);
		} 
		
	};
	
	public enum LimitCriteria {
		TOP, BOTTOM;
		public static LimitCriteria getEnum(String value) {
			// Null is rejected here because calling toUpperCase on null would throw
			// NullPointerException; an unknown name still fails, but with valueOf's own
			// IllegalArgumentException instead of this message.
			if(null == value) {
				throw new IllegalArgumentException( NOT_SUPPORTED_STRING_VALUE + value);
			}
			return LimitCriteria.valueOf(value.toUpperCase());
		};
	};
	
	public enum SortScope {
		TRANSFORMATION, COMPLETE
	}
	
	public enum ClusterType {
		LOCATION,
	}
	
	public enum RelationshipDirection {
		UNIDIRECTED,BIDIRECTED,UNDIRECTED
	};
	
	public enum AggregationOperationType {
		SUM, COUNT, TERMS, MIN, MAX, AVG , UNIQUECOUNT, FIRSTVALUE, LASTVALUE ;
		
		public static AggregationOperationType getEnum(String value) {
			// Same contract as LimitCriteria.getEnum: "sum" gives SUM, and an unknown name fails
			// inside valueOf.
			if(null == value) {
				throw new IllegalArgumentException( NOT_SUPPORTED_STRING_VALUE + value);
			}
			return AggregationOperationType.valueOf(value.toUpperCase());
		};
	};
	
	public enum AggregationInterval {
		YEAR, QUARTER, MONTH, WEEK, DAY, HOUR_OF_DAY, MINUTE, SECOND;
		
		public static AggregationInterval getEnum(String value) {
			// Same contract: "day" gives DAY, and null is rejected before uppercasing.
			if(null == value) {
				throw new IllegalArgumentException( NOT_SUPPORTED_STRING_VALUE + value);
			}
			return AggregationInterval.valueOf(value.toUpperCase());
		};
	};
}
