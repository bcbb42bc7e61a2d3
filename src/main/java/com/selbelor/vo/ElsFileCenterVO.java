/*
 * Describes one stored file for an account: its number and version, name, path, size, type and
 * upload status, plus free-text notes and the users who created and last changed it. All values
 * are strings, and every field starts as null.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * 文件中心文件
 */
public class ElsFileCenterVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	private String elsAccount;

	private String fileNumber;

	/**
	 * The version is text, so comparing versions as strings puts "10" before "9"; numeric order
	 * needs parsing first.
	 */
	private String versionNumber;

	private String fileName;

	/**
	 * The path is stored exactly as given; nothing here checks it.
	 */
	private String filePath;

	/**
	 * Size is text too, so its unit and format are whatever the setter was given, and arithmetic
	 * needs parsing first.
	 */
	private String fileSize;

	private String fileType;

	private String versionDeclare;

	private String remark;

	private String cause;

	/**
	 * Upload status is a string code rather than an enum, so this class accepts any value.
	 */
	private String uploadStatus;

	private String createUser;

	private String lastUpdateUser;

	public String getElsAccount() {
		return elsAccount;
	}

	public void setElsAccount(String elsAccount) {
		this.elsAccount = elsAccount;
	}

	public String getFileNumber() {
		return fileNumber;
	}

	public void setFileNumber(String fileNumber) {
		this.fileNumber = fileNumber;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getVersionDeclare() {
		return versionDeclare;
	}

	public void setVersionDeclare(String versionDeclare) {
		this.versionDeclare = versionDeclare;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(String uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getLastUpdateUser() {
		return lastUpdateUser;
	}

	public void setLastUpdateUser(String lastUpdateUser) {
		this.lastUpdateUser = lastUpdateUser;
	}
}
