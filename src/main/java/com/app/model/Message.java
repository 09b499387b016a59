package com.app.model;

import com.yy.util.db.annotation.sqlite.Id;
import com.yy.util.db.annotation.sqlite.Table;
import com.yy.util.string.StringUtils;

import java.io.Serializable;

/**
 * Stored in the db_message table, with id as the msg_id key column.
 */
@Table(name = "db_message")
public class Message implements Serializable ,Cloneable{
    
	/**
	 * 发送数据初始化状态
	 */
	public static final int SEND_LAODING = 0x01;

	/**
	 * 发送成功状态
	 */
	public static final int SEND_SUCCESS = SEND_LAODING << 1;

	/**
	 * 发送失败状态
	 */
	public static final int SEND_FAILURE = 3;

	private static final long serialVersionUID = 3854531427023969132L;
	@Id(column="msg_id")
	private String id;
	/**
	 * 系统用户ID
	 */
	private String uid;
	/**
	 * 消息内容
	 */
	private String content;
	
	/**
	 * 消息体文本内容
	 */
	private String msgHint;
	
	/**
	 * 消息体类型
	 */
	private int bottleType;
	
	/**
	 * 音频时间
	 */
	private long audioTime;
	
	/**
	 * 音频url
	 */
	private String audioUrl;
	
	/**
	 * 创建时间
	 */
	private String createDate;
	
	/**
	 * 是否为首条招呼信
	 */
	private int isSayHelloMsg;
	
	private String msgTail;
	
	
	/**
	 * 发送类型
	 */
	private int sendType = SEND_SUCCESS;
	
	/**
	 * 语音是否未读
	 */
	private boolean isAudioUnread = false;
	
	/**
	 * 上一条的消息时间
	 */
	private String previousTime;
	
	/**
	 * 是否为位置文本
	 */
	private boolean isLocationText = false;
	
	private int msgType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public boolean isAudioUnread() {
		return isAudioUnread;
	}

	public void setAudioUnread(boolean isAudioUnread) {
		this.isAudioUnread = isAudioUnread;
	}

	public String getPreviousTime() {
		return previousTime;
	}

	public void setPreviousTime(String previousTime) {
		this.previousTime = previousTime;
	}

	public boolean isLocationText() {
		return isLocationText;
	}

	public void setLocationText(boolean isLocationText) {
		this.isLocationText = isLocationText;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public long getAudioTime() {
		return audioTime;
	}

	public void setAudioTime(long audioTime) {
		this.audioTime = audioTime;
	}

	@Override
	public boolean equals(Object o) {
		// Two messages are equal when this one has a non-empty id and the ids match. Without an
		// id, only the same instance is equal.
		if(o instanceof Message){
			Message u = (Message) o;
			if(!StringUtils.isEmpty(id)){
				return id.equals(u.getId());
			}
			
		}
		return super.equals(o);
	}

	@Override
	public String toString() {
		return "[id=" + id + ", uid=" + uid + ", content=" + content + ", createDate=" + createDate + "]";
	}
	@Override
	public Message clone() throws CloneNotSupportedException {
		// Shallow copy: the field values are shared with the original.
		return (Message) super.clone();
	}

	@Override
	public int hashCode() {
		return StringUtils.isEmpty(id) ? super.hashCode() : id.hashCode();
	}

	public String getMsgHint() {
		return msgHint;
	}

	public void setMsgHint(String msgHint) {
		this.msgHint = msgHint;
	}

	public int getBottleType() {
		return bottleType;
	}

	public void setBottleType(int bottleType) {
		this.bottleType = bottleType;
	}

	public String getMsgTail() {
		return msgTail;
	}

	public void setMsgTail(String msgTail) {
		this.msgTail = msgTail;
	}

	/**
	 * @return the isSayHelloMsg
	 */
	public int getIsSayHelloMsg() {
		return isSayHelloMsg;
	}

	/**
	 * @param isSayHelloMsg the isSayHelloMsg to set
	 */
	public void setIsSayHelloMsg(int isSayHelloMsg) {
		this.isSayHelloMsg = isSayHelloMsg;
	}
}
