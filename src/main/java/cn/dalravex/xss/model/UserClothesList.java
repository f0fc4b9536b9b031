/*
 * Pairs one User with a list of Clothes. Both fields are package-private, and the only constructor
 * needs both values, so there is no no-argument constructor.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class UserClothesList {
	List<Clothes> clothesList;
	User user;
        
	
	public UserClothesList (List<Clothes> clothesList,User user){
		this.clothesList = clothesList;
		this.user = user;
	}

	public List<Clothes> getClothesList() {
		return clothesList;
	}

	public void setClothesList(List<Clothes> clothesList) {
		this.clothesList = clothesList;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	
}
