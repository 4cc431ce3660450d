/*
 * Serializable user profile; CommentSubmitTask reads its userName and hashPassword, and the
 * birthday is kept as three separate strings.
 */
package com.elbevia.icity.phone.a.b.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public String userID;
	public String userName;
	public String hashPassword;
	public String head;
	public String sex;
	public String nick;
	public String birthdayYear;
	public String birthdayMonth;
	public String birthdayDay;
	public String introduction;

	public String password;
}
