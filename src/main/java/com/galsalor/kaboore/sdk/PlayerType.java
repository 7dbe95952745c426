/*
 * Lists the video layouts the player knows and converts each to and from its constant name. It
 * also says which ProjectionType values each layout may use: sphere or cylinder for the four 360
 * kinds, and plane only for the two flat kinds.
 */
package com.galsalor.kaboore.sdk;

import java.util.ArrayList;
import java.util.List;

public enum PlayerType {
	 
		  VT_360
		, VT_360_DOUBLE
		, VT_360_DOUBLE_3D_OVERUNDER
		, VT_360_DOUBLE_3D_SIDEBYSIDE
		, VT_FLAT
		, VT_FLAT_DOUBLE
		;

	@Override
    public String toString() {
		// Gives the same text as the default name(); none of the six constants reaches the final
		// super.toString() branch.
		return 	(
				  		   VT_360 	== this 	? "VT_360"
						:  VT_360_DOUBLE == this 	? "VT_360_DOUBLE"
						:  VT_360_DOUBLE_3D_OVERUNDER == this 	? "VT_360_DOUBLE_3D_OVERUNDER"
						:  VT_360_DOUBLE_3D_SIDEBYSIDE == this 	? "VT_360_DOUBLE_3D_SIDEBYSIDE"
						:  VT_FLAT 	== this 	? "VT_FLAT"
						:  VT_FLAT_DOUBLE == this 	? "VT_FLAT_DOUBLE"
						
						:  super.toString()
				);
    }

	/**
	 * Matching ignores case, so "vt_flat" gives VT_FLAT; null or any unknown text falls through to
	 * VT_360 instead of throwing as valueOf would.
	 */
	public static PlayerType parseString(String e) {
		return (
				  		   "VT_360".equalsIgnoreCase(e) 	?  VT_360
						:  "VT_360_DOUBLE".equalsIgnoreCase(e) 	? VT_360_DOUBLE
						:  "VT_360_DOUBLE_3D_OVERUNDER".equalsIgnoreCase(e) 	? VT_360_DOUBLE_3D_OVERUNDER
						:  "VT_360_DOUBLE_3D_SIDEBYSIDE".equalsIgnoreCase(e) 	? VT_360_DOUBLE_3D_SIDEBYSIDE
						:  "VT_FLAT".equalsIgnoreCase(e) 		? VT_FLAT
						:  "VT_FLAT_DOUBLE".equalsIgnoreCase(e) ? VT_FLAT_DOUBLE
						
						: VT_360
				);
	}
	
	/**
	 * Builds a new list on each call, so a caller may change the result without affecting later
	 * calls.
	 */
	public List<ProjectionType> getValidProjections() {
		
		List<ProjectionType>	projections = new ArrayList<ProjectionType>();
		
		if(VT_360 == this) {
			projections.add(ProjectionType.PT_SPHERE);
			projections.add(ProjectionType.PT_CYLYNDER);
		}
		if(VT_360_DOUBLE == this) {
			projections.add(ProjectionType.PT_SPHERE);
			projections.add(ProjectionType.PT_CYLYNDER);
		}
		if(VT_360_DOUBLE_3D_OVERUNDER == this) {
			projections.add(ProjectionType.PT_SPHERE);
			projections.add(ProjectionType.PT_CYLYNDER);
		}
		if(VT_360_DOUBLE_3D_SIDEBYSIDE == this) {
			projections.add(ProjectionType.PT_SPHERE);
			projections.add(ProjectionType.PT_CYLYNDER);
		}
		if(VT_FLAT == this) {
			projections.add(ProjectionType.PT_PLANE);
		}
		if(VT_FLAT_DOUBLE == this) {
			projections.add(ProjectionType.PT_PLANE);
		}
		
		return projections;
	}
	
	/**
	 * For example, VT_FLAT with PT_SPHERE gives false; null also gives false, since no list ever
	 * holds null.
	 */
	public boolean isValidProjection(ProjectionType projectionType) {
		
		return getValidProjections().contains(projectionType);
	}
}
