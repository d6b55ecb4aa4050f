package Zalrino.DataServer.ETC;

/**
 * 	List of QueryType; holds only QueryType objects.
 */
public class QueryTypeList extends QueryList {
	
	public QueryType fnGetQueryType(int nIndex) {
		return (QueryType) fnGetQuery(nIndex);
	}
}
