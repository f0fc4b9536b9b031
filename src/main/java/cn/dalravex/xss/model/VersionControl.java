/*
 * Models a version-check reply on top of BasicModel: the newest version string, a nested release
 * record and an int flag telling whether an update is needed. Every member is a plain getter or
 * setter with no logic, and VersionsRecordEntity carries the release details as raw strings and
 * ints.
 */
package cn.dalravex.xss.model;

/**
 * No constructor is declared, so creating this class relies on BasicModel having a no-argument
 * constructor it can call.
 */
public class VersionControl extends BasicModel {
	//最新版本
	private String latestVersion;
	//版本更新记录
	private VersionsRecordEntity versionsRecord;
	//是否需要更新
	private int hasNewVersion;
	
	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public void setVersionsRecord(VersionsRecordEntity versionsRecord) {
		this.versionsRecord = versionsRecord;
	}

	public void setHasNewVersion(int hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public VersionsRecordEntity getVersionsRecord() {
		return versionsRecord;
	}

	public int getHasNewVersion() {
		// The flag is an int rather than a boolean; this class does not say which values mean an
		// update is needed, so compare it against what the producer sends.
		return hasNewVersion;
	}

	/**
	 * Static nested, so an instance needs no enclosing VersionControl; the time fields are kept as
	 * strings and never parsed here.
	 */
	public static class VersionsRecordEntity { 
		private String appVersion;
		private String createTime;
		private int deviceSystem;
		private int id;
		/**
		 * An int code with no meaning fixed in this class; it stays 0 when never set.
		 */
		private int isMustUpgrade;
		private String remaks;
		private String versionExplain;
		private String versionUpdateTime;

		public void setAppVersion(String appVersion) {
			this.appVersion = appVersion;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public void setDeviceSystem(int deviceSystem) {
			this.deviceSystem = deviceSystem;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setIsMustUpgrade(int isMustUpgrade) {
			this.isMustUpgrade = isMustUpgrade;
		}
		public void setRemaks(String remaks) {
			this.remaks = remaks;
		}
		public void setVersionExplain(String versionExplain) {
			this.versionExplain = versionExplain;
		}
		public void setVersionUpdateTime(String versionUpdateTime) {
			this.versionUpdateTime = versionUpdateTime;
		}
		public String getAppVersion() {
			return appVersion;
		}
		public String getCreateTime() {
			return createTime;
		}
		public int getDeviceSystem() {
			return deviceSystem;
		}
		public int getId() {
			return id;
		}
		public int getIsMustUpgrade() {
			return isMustUpgrade;
		}
		public String getRemaks() {
			return remaks;
		}
		public String getVersionExplain() {
			return versionExplain;
		}
		public String getVersionUpdateTime() {
			return versionUpdateTime;
		}


	}
}
