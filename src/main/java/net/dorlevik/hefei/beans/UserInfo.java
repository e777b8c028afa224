/*
 * Holds the one user profile kept in the local database, read through UserInfoManager.queryOnly.
 * getInstance keeps no reference of its own, so callers get whatever queryOnly returns. When that
 * is null they get a new empty profile that is not stored anywhere. Home and company locations are
 * kept as strings and the photo as raw bytes.
 */
package net.dorlevik.hefei.beans;

import net.dorlevik.hefei.database.manager.UserInfoManager;

/**
 * The single local user profile, table user_info. The id stays null until the row is stored, so
 * the insert leaves it to SQLite.
 */
public class UserInfo {

	/**
	 * A Long rather than a long, so an unstored profile can be told apart by a null id.
	 */
	private Long id;
	private String telephone;
	private String name;
	/**
	 * Starts at 0 in a new profile; the meaning of each value is not defined here.
	 */
	private int gender;
	private String password;
	private String imei;
	private String language;
	private String url;
	/**
	 * Kept as text; its format is whatever the writer stores.
	 */
	private String time;
	private String receipt;
	private String customerId;
	private String age;
	private String signature;
	private String industry;
	private String company;
	private String profession;
	/**
	 * Raw image bytes. setPhoto and getPhoto pass the array itself, not a copy, so changes through
	 * either reference affect this profile.
	 */
	private byte[] photo;
	private String homeAddress;
	/**
	 * These coordinates are strings, like the company ones below, so callers must parse them
	 * before using them as numbers. Null means the place was never set.
	 */
	private String homeLon;
	private String homeLat;
	private String companyAddress;
	private String companyLon;
	private String companyLat;

	/**
	 * The stored user, or an empty profile when none is stored yet; never null.
	 */
	public static UserInfo getInstance() {
		// Asks UserInfoManager on every call, because nothing is cached in this class.
		UserInfo info = UserInfoManager.getInstance().queryOnly();
		// In the fallback every object field is null and gender is 0, so a null getId() shows that
		// no profile was stored.
		return info != null ? info : new UserInfo();
	}

	public Long getId() {
		return id;
	}

	/**
	 * Takes a primitive and autoboxes it, so no setter can put the id back to null.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReceipt() {
		return receipt;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public String getHomeLon() {
		return homeLon;
	}

	public void setHomeLon(String homeLon) {
		this.homeLon = homeLon;
	}

	public String getHomeLat() {
		return homeLat;
	}

	public void setHomeLat(String homeLat) {
		this.homeLat = homeLat;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getCompanyLon() {
		return companyLon;
	}

	public void setCompanyLon(String companyLon) {
		this.companyLon = companyLon;
	}

	public String getCompanyLat() {
		return companyLat;
	}

	public void setCompanyLat(String companyLat) {
		this.companyLat = companyLat;
	}

	@Override
	public String toString() {
		// Lists every field except photo, including password and imei.
		return "UserInfo [id=" + id + ", telephone=" + telephone + ", name=" + name
			+ ", gender=" + gender + ", password=" + password + ", imei=" + imei
			+ ", language=" + language + ", url=" + url + ", time=" + time + ", receipt=" + receipt
			+ ", customerId=" + customerId + ", age=" + age + ", signature=" + signature
			+ ", industry=" + industry + ", company=" + company + ", profession=" + profession
			+ ", homeAddress=" + homeAddress + ", homeLon=" + homeLon + ", homeLat=" + homeLat
			+ ", companyAddress=" + companyAddress + ", companyLon=" + companyLon
			+ ", companyLat=" + companyLat + "]";
	}
}
