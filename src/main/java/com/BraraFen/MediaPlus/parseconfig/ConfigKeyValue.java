/*
 * Holds one entry or section header parsed from the camera config; its fields start as null, -1 or
 * false.
 */
package com.BraraFen.MediaPlus.parseconfig;

public class ConfigKeyValue {
	public String text = null;
    public String name = null;
    public String stateVal = null;
    public int type = -1;
    public boolean isSection = false; 
    public String[] option = null; 
    public String permission = null; 
    public int level = -1; 
    /**
     * The ParseConfig argument is accepted but not kept.
     */
    public ConfigKeyValue(ParseConfig parseConfig) {
    	super();
    }
    
    @Override
    public String toString() {
    	return "name = " + name + "; stateVal = " + stateVal;
    }
    
}
