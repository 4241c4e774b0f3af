package com.sina.bean;

/**
 * All values are strings defaulting to empty, never null, including the numeric scores and vote
 * count.
 */
public class KoubeiSouce {
	public  String subid="";//分数一级分类名称或id 	
	public  String outward_score="";//外观评分 	
	public  String inner_score="";//内饰评分 	
	public  String property_score="";//性能评分 	
	public  String sale_score="";//销售服务评分 	
	public  String quality_score="";//做工质量评分 	
	public  String total_score="";//总评分 	
	public  String total_votes="";//总评人数 	
	public  String trend="";//口碑走势 
}
