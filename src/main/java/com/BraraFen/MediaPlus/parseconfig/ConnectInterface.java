package com.BraraFen.MediaPlus.parseconfig;

/**
 * Lets a connection have its timeout set and be closed.
 */
public interface ConnectInterface {

	/**
	 * 设置超时时间
	 * 
	 * @param timeout
	 *            超时时间
	 */
	public void setSoTimeout(int timeout);

	/** 关闭连接 */
	public void close();
}
