/*
 * Defines Gender, whose one constant OTHER reports the name "other".
 */
package net.zalvovan;

public class Profile {
	public static enum Gender {
		OTHER("other");

		private String name;

		Gender(String name) { this.name = name; }
		public String getName() { return name; }
	}
}
