package Zalrino.DataServer.ETC;

/**
 * 	The query of the requests with bound parameters (Show Data CSV2, XML2):
 * 	the same query, whose parameter list an SQL query binds in list order.
 */
public class QueryType extends Query {
}
