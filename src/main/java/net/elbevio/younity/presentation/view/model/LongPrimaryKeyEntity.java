/*
 * Contract for objects whose primary key is a boxed Long that can be read and replaced.
 */
package net.elbevio.younity.presentation.view.model;

public interface LongPrimaryKeyEntity {
	Long getPrimaryKey();
	void setPrimaryKey(Long primaryKey);
}
