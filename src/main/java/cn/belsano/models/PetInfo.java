/*
 * Holds a pet's id, image and name, together with a nested PetshopMember.
 */
package cn.belsano.models;

public class PetInfo {

	public long id;
	public String petImage;
	public String petName;

	public PetshopMember petshopMember;
}
