/*
 * Carries the four upload parameters from the image picker to the uploader: a signature, the
 * player and server IDs, and the encoded image bytes, all fixed at construction.
 */
package com.valdetor.entity;

/**
 * 上传图片的参数：签名、玩家ID、服务器ID和图片数据.
 */
public class ImageUploadEntity {
	private String sign;
	private String playerId;
	private String serverId;
	private byte[] imageData;

	public ImageUploadEntity(String sign, String playerId, String serverId, byte[] imageData) {
		this.sign = sign;
		this.playerId = playerId;
		this.serverId = serverId;
		this.imageData = imageData;
	}

	public String getSign() {
		return sign;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getServerId() {
		return serverId;
	}

	/**
	 * Returns the array itself, so a caller that changes it changes this entity's data.
	 */
	public byte[] getImageData() {
		return imageData;
	}
}
