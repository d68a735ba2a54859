/*
 * Holds the compiled form of one data role as a list of DefinitionColumnInfo, built from a raw
 * parsed list by generateCompiledDataRole. That factory hands the raw value to
 * generateUserInputColumnList, which converts each element through
 * DefinitionColumnInfo.generateUserInputColumnInfo. The whole role fails with
 * InvalidDataRoleException when the input is not a list or any element yields null. copyObject
 * builds a new list filled with each column's own copy. Equality and hashing compare the column
 * list alone.
 */
package com.dorvitra.datastorequery.userquery.object;

import com.dorvitra.datastorequery.interfaces.CICloneable;
import com.dorvitra.datastorequery.userquery.exceptions.InvalidDataRoleException;

import java.util.ArrayList;
import java.util.List;

/**
 * This Class defines the compiled representation of
 * single datarole
 * 
 *
 */
public class CompiledSingleDataRole implements CICloneable<CompiledSingleDataRole>{
	
	private List<DefinitionColumnInfo> compiledColumnInfoList = null;

	public CompiledSingleDataRole() {
		super();
		this.compiledColumnInfoList = new ArrayList<>();
	}

	public List<DefinitionColumnInfo> getCompiledColumnInfoList() {
		return compiledColumnInfoList;
	}

	public void setCompiledColumnInfoList(List<DefinitionColumnInfo> compiledColumnInfoList) {
		this.compiledColumnInfoList = compiledColumnInfoList;
	}
	
	/**
	 * Generate compiled DataRole Object
	 * 
	 * @param dataRoleObj
	 * @return
	 * @throws InvalidDataRoleException
	 */
	public static CompiledSingleDataRole generateCompiledDataRole(Object dataRoleObj) throws InvalidDataRoleException{
		CompiledSingleDataRole compiledDataRole = null;
		
		List<DefinitionColumnInfo> columnList = generateUserInputColumnList(dataRoleObj);
		
		// Null here means the input was not a List at all. An empty list is a valid role with no
		// columns, which isColumnsNullOrEmpty then reports as true.
		if(columnList == null){
			throw new InvalidDataRoleException(InvalidDataRoleException.USER_INPUT_COMPILATION_ERROR_MESSAGE);
		}
		
		compiledDataRole = new CompiledSingleDataRole();
		compiledDataRole.compiledColumnInfoList = columnList;
		
		return compiledDataRole;
	}
	
	/**
	 * Return true if compiledColumnList is Null Or Empty
	 * 
	 * @return
	 */
	public boolean isColumnsNullOrEmpty(){
		boolean retVal = false;
		
		// The constructor and the factory both install a list, so null can only arrive through
		// setCompiledColumnInfoList.
		if(compiledColumnInfoList == null || compiledColumnInfoList.isEmpty()){
			retVal = true;
		}
		
		return retVal;
	}

	@Override
	public CompiledSingleDataRole copyObject() {
		CompiledSingleDataRole compiledSingleDataRole = new CompiledSingleDataRole();
		List<DefinitionColumnInfo> userInputColumnInfoList = this.getCompiledColumnInfoList();
		// This requires a non-null column list; if null was set through the setter, size() throws
		// NullPointerException here.
		List<DefinitionColumnInfo> copyUserInputColumnInfoList = new ArrayList<>(userInputColumnInfoList.size());
		
		for(DefinitionColumnInfo columnInfo : userInputColumnInfoList){
			// The list itself is new, so adding or removing columns on the copy leaves this role's
			// list unchanged. Each entry is whatever DefinitionColumnInfo.copyObject returns.
			copyUserInputColumnInfoList.add(columnInfo.copyObject());
		}
		compiledSingleDataRole.setCompiledColumnInfoList(copyUserInputColumnInfoList);
		
		return compiledSingleDataRole;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((compiledColumnInfoList == null) ? 0 : compiledColumnInfoList.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof CompiledSingleDataRole))
			return false;
		CompiledSingleDataRole other = (CompiledSingleDataRole) obj;
		if (compiledColumnInfoList == null) {
			if (other.compiledColumnInfoList != null)
				return false;
		} else if (!compiledColumnInfoList.equals(other.compiledColumnInfoList))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CompiledSingleDataRole [compiledColumnInfoList=").append(compiledColumnInfoList).append("]");
		return builder.toString();
	}
	
	/**
	 * CompiledColumnList
	 * 
	 * @param objectList
	 * @return
	 * @throws InvalidDataRoleException
	 */
	@SuppressWarnings("rawtypes")
	private static List<DefinitionColumnInfo> generateUserInputColumnList(Object objectList) throws InvalidDataRoleException{
		List<DefinitionColumnInfo> inputColumnList = null;
		
		// Any non-list input, including null, leaves the result null, which
		// generateCompiledDataRole turns into InvalidDataRoleException.
		if(objectList instanceof List){
			inputColumnList = new ArrayList<>();
			List objList = (List)objectList;
			for(Object item : objList){
				DefinitionColumnInfo userInputColumnInfo = DefinitionColumnInfo.generateUserInputColumnInfo(item);
				// One bad element fails the whole list. For example, [col1, bad, col3] throws
				// after compiling col1, and no partial list is returned.
				if(userInputColumnInfo == null){
					throw new InvalidDataRoleException(InvalidDataRoleException.USER_INPUT_COMPILATION_ERROR_MESSAGE);
				}
				inputColumnList.add(userInputColumnInfo);
			}
		}
		
		return inputColumnList;
	}
	
}
