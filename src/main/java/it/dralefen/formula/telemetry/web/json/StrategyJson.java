/*
 * Holds one snapshot of race-strategy values as a mutable bean, and carries no logic beyond
 * storing and printing them. Scalar pit, tyre, fuel and warning values sit in int and String
 * fields. Per-part damage and per-corner tyre and brake temperatures sit in String arrays. Every
 * getter and setter reads or assigns its field directly, with no validation, conversion or
 * defaulting, so a getter returns exactly what the last setter call stored. The class has no
 * constructor, so the implicit no-argument one is used, and fields are filled one by one after
 * creation.
 */
package it.dralefen.formula.telemetry.web.json;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Implements Serializable so instances can go through standard Java serialization. Every field is
 * a primitive, a String or a String array, and all of these are serializable, so no field needs to
 * be transient.
 */
public class StrategyJson implements Serializable {

    /**
     * Java serialization compares this value between writer and reader. Changing it makes
     * instances written before the change fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each int field defaults to 0 until its setter is called. A stored 0 therefore cannot be told
     * apart from a value that was never set.
     */
    private int pitRejoinPosition;

    private int pitIdealLap;

    private int pitLastLap;

    /**
     * String fields start as null until set. toString prints a null tyre as 'null' in quotes,
     * because the quotes are literal characters around the concatenated value.
     */
    private String tyre;

    private String tyreColor;

    /**
     * The fuel values are kept as text rather than numbers. Any rounding or unit formatting must
     * be done before calling the setter, because nothing here parses or reformats the string.
     */
    private String fuelLapRemaining;

    private String fuelCapacity;

    private String fuelInTank;

    private int tyreAge;

    /**
     * Stored as a plain int with no range check. Any integer the caller passes is kept and
     * reported unchanged.
     */
    private int warning;

    /**
     * Each damage array is null until its setter runs, and the class does not fix its length. The
     * setter keeps the caller's array reference rather than a copy, so later writes to that array
     * show through the getter and toString.
     */
    private String[] frontLeftWingDamage;

    private String[] frontRightWingDamage;

    private String[] rearWingDamage;

    private String[] floorDamage;

    private String[] diffuserDamage;

    private String[] sidepodDamage;

    private String[] brakeRLDamage;

    private String[] brakeRRDamage;

    private String[] brakeFLDamage;

    private String[] brakeFRDamage;

    private String[] tyreRLDamage;

    private String[] tyreRRDamage;

    private String[] tyreFLDamage;

    private String[] tyreFRDamage;

    /**
     * The temperature arrays follow the same rules as the damage arrays. Each is null by default,
     * has a length chosen by the caller and holds text values, so any numeric formatting is the
     * caller's job.
     */
    private String[] tyresRLInnerTemperature;

    private String[] tyresRRInnerTemperature;

    private String[] tyresFLInnerTemperature;

    private String[] tyresFRInnerTemperature;

    private String[] tyresRLSurfaceTemperature;

    private String[] tyresRRSurfaceTemperature;

    private String[] tyresFLSurfaceTemperature;

    private String[] tyresFRSurfaceTemperature;

    private String[] brakesRLTemperature;

    private String[] brakesRRTemperature;

    private String[] brakesFLTemperature;

    private String[] brakesFRTemperature;

    /**
     * Returns the stored text as is, which may be null if setFuelCapacity was never called or was
     * passed null.
     */
    public String getFuelCapacity() {
        return fuelCapacity;
    }

    /**
     * Accepts null and any string without checks, replacing the previous value.
     */
    public void setFuelCapacity(final String fuelCapacity) {
        this.fuelCapacity = fuelCapacity;
    }

    public String getFuelInTank() {
        return fuelInTank;
    }

    public void setFuelInTank(final String fuelInTank) {
        this.fuelInTank = fuelInTank;
    }

    /**
     * Returns 0 if the setter was never called, since int fields default to zero.
     */
    public int getPitRejoinPosition() {
        return pitRejoinPosition;
    }

    public void setPitRejoinPosition(final int pitRejoinPosition) {
        this.pitRejoinPosition = pitRejoinPosition;
    }

    public int getPitIdealLap() {
        return pitIdealLap;
    }

    public void setPitIdealLap(final int pitIdealLap) {
        this.pitIdealLap = pitIdealLap;
    }

    public int getPitLastLap() {
        return pitLastLap;
    }

    public void setPitLastLap(final int pitLastLap) {
        this.pitLastLap = pitLastLap;
    }

    public String getTyre() {
        return tyre;
    }

    public void setTyre(final String tyre) {
        this.tyre = tyre;
    }

    public String getTyreColor() {
        return tyreColor;
    }

    public void setTyreColor(final String tyreColor) {
        this.tyreColor = tyreColor;
    }

    public String getFuelLapRemaining() {
        return fuelLapRemaining;
    }

    public void setFuelLapRemaining(final String fuelLapRemaining) {
        this.fuelLapRemaining = fuelLapRemaining;
    }

    public int getTyreAge() {
        return tyreAge;
    }

    public void setTyreAge(final int tyreAge) {
        this.tyreAge = tyreAge;
    }

    public int getWarning() {
        return warning;
    }

    public void setWarning(final int warning) {
        this.warning = warning;
    }

    /**
     * Returns the stored array itself, not a copy. A caller that writes into the returned array
     * changes this object's state.
     */
    public String[] getFrontLeftWingDamage() {
        return frontLeftWingDamage;
    }

    /**
     * Stores the given reference directly. Passing null clears the value, and toString then prints
     * null for this field.
     */
    public void setFrontLeftWingDamage(final String[] frontLeftWingDamage) {
        this.frontLeftWingDamage = frontLeftWingDamage;
    }

    public String[] getFrontRightWingDamage() {
        return frontRightWingDamage;
    }

    public void setFrontRightWingDamage(final String[] frontRightWingDamage) {
        this.frontRightWingDamage = frontRightWingDamage;
    }

    public String[] getRearWingDamage() {
        return rearWingDamage;
    }

    public void setRearWingDamage(final String[] rearWingDamage) {
        this.rearWingDamage = rearWingDamage;
    }

    public String[] getFloorDamage() {
        return floorDamage;
    }

    public void setFloorDamage(final String[] floorDamage) {
        this.floorDamage = floorDamage;
    }

    public String[] getDiffuserDamage() {
        return diffuserDamage;
    }

    public void setDiffuserDamage(final String[] diffuserDamage) {
        this.diffuserDamage = diffuserDamage;
    }

    public String[] getSidepodDamage() {
        return sidepodDamage;
    }

    public void setSidepodDamage(final String[] sidepodDamage) {
        this.sidepodDamage = sidepodDamage;
    }

    /**
     * The four brake-damage accessors repeat the same by-reference get and set pattern, one pair
     * per wheel position.
     */
    public String[] getBrakeRLDamage() {
        return brakeRLDamage;
    }

    public void setBrakeRLDamage(final String[] brakeRLDamage) {
        this.brakeRLDamage = brakeRLDamage;
    }

    public String[] getBrakeRRDamage() {
        return brakeRRDamage;
    }

    public void setBrakeRRDamage(final String[] brakeRRDamage) {
        this.brakeRRDamage = brakeRRDamage;
    }

    public String[] getBrakeFLDamage() {
        return brakeFLDamage;
    }

    public void setBrakeFLDamage(final String[] brakeFLDamage) {
        this.brakeFLDamage = brakeFLDamage;
    }

    public String[] getBrakeFRDamage() {
        return brakeFRDamage;
    }

    public void setBrakeFRDamage(final String[] brakeFRDamage) {
        this.brakeFRDamage = brakeFRDamage;
    }

    public String[] getTyreRLDamage() {
        return tyreRLDamage;
    }

    public void setTyreRLDamage(final String[] tyreRLDamage) {
        this.tyreRLDamage = tyreRLDamage;
    }

    public String[] getTyreRRDamage() {
        return tyreRRDamage;
    }

    public void setTyreRRDamage(final String[] tyreRRDamage) {
        this.tyreRRDamage = tyreRRDamage;
    }

    public String[] getTyreFLDamage() {
        return tyreFLDamage;
    }

    public void setTyreFLDamage(final String[] tyreFLDamage) {
        this.tyreFLDamage = tyreFLDamage;
    }

    public String[] getTyreFRDamage() {
        return tyreFRDamage;
    }

    public void setTyreFRDamage(final String[] tyreFRDamage) {
        this.tyreFRDamage = tyreFRDamage;
    }

    /**
     * Returns the live array reference, the same as the other array getters, so it may be null
     * before the setter runs.
     */
    public String[] getTyresRLInnerTemperature() {
        return tyresRLInnerTemperature;
    }

    public void setTyresRLInnerTemperature(final String[] tyresRLInnerTemperature) {
        this.tyresRLInnerTemperature = tyresRLInnerTemperature;
    }

    public String[] getTyresRRInnerTemperature() {
        return tyresRRInnerTemperature;
    }

    public void setTyresRRInnerTemperature(final String[] tyresRRInnerTemperature) {
        this.tyresRRInnerTemperature = tyresRRInnerTemperature;
    }

    public String[] getTyresFLInnerTemperature() {
        return tyresFLInnerTemperature;
    }

    public void setTyresFLInnerTemperature(final String[] tyresFLInnerTemperature) {
        this.tyresFLInnerTemperature = tyresFLInnerTemperature;
    }

    public String[] getTyresFRInnerTemperature() {
        return tyresFRInnerTemperature;
    }

    public void setTyresFRInnerTemperature(final String[] tyresFRInnerTemperature) {
        this.tyresFRInnerTemperature = tyresFRInnerTemperature;
    }

    public String[] getTyresRLSurfaceTemperature() {
        return tyresRLSurfaceTemperature;
    }

    public void setTyresRLSurfaceTemperature(final String[] tyresRLSurfaceTemperature) {
        this.tyresRLSurfaceTemperature = tyresRLSurfaceTemperature;
    }

    public String[] getTyresRRSurfaceTemperature() {
        return tyresRRSurfaceTemperature;
    }

    public void setTyresRRSurfaceTemperature(final String[] tyresRRSurfaceTemperature) {
        this.tyresRRSurfaceTemperature = tyresRRSurfaceTemperature;
    }

    public String[] getTyresFLSurfaceTemperature() {
        return tyresFLSurfaceTemperature;
    }

    public void setTyresFLSurfaceTemperature(final String[] tyresFLSurfaceTemperature) {
        this.tyresFLSurfaceTemperature = tyresFLSurfaceTemperature;
    }

    public String[] getTyresFRSurfaceTemperature() {
        return tyresFRSurfaceTemperature;
    }

    public void setTyresFRSurfaceTemperature(final String[] tyresFRSurfaceTemperature) {
        this.tyresFRSurfaceTemperature = tyresFRSurfaceTemperature;
    }

    /**
     * The brake-temperature accessors follow the same by-reference pattern as the tyre temperature
     * and damage arrays above.
     */
    public String[] getBrakesRLTemperature() {
        return brakesRLTemperature;
    }

    public void setBrakesRLTemperature(final String[] brakesRLTemperature) {
        this.brakesRLTemperature = brakesRLTemperature;
    }

    public String[] getBrakesRRTemperature() {
        return brakesRRTemperature;
    }

    public void setBrakesRRTemperature(final String[] brakesRRTemperature) {
        this.brakesRRTemperature = brakesRRTemperature;
    }

    public String[] getBrakesFLTemperature() {
        return brakesFLTemperature;
    }

    public void setBrakesFLTemperature(final String[] brakesFLTemperature) {
        this.brakesFLTemperature = brakesFLTemperature;
    }

    public String[] getBrakesFRTemperature() {
        return brakesFRTemperature;
    }

    /**
     * This is the last setter. It stores the reference without copying, so callers sharing one
     * array across several objects would see them change together.
     */
    public void setBrakesFRTemperature(final String[] brakesFRTemperature) {
        this.brakesFRTemperature = brakesFRTemperature;
    }

    /**
     * Produces a debug string naming every field in declaration order: the scalars first, then
     * damage arrays, then temperature arrays.
     */
    @Override
    public String toString() {
        // Arrays.toString expands each array element by element and prints null for a null array.
        // For example, frontLeftWingDamage set to {"10","20"} prints as frontLeftWingDamage=[10,
        // 20]. The tyre and tyreColor values are wrapped in single quotes, but the fuel strings
        // are not, so fuelInTank "5.2" prints as fuelInTank=5.2.
        return "StrategyJson{" +
                "pitRejoinPosition=" + pitRejoinPosition +
                ", pitIdealLap=" + pitIdealLap +
                ", pitLastLap=" + pitLastLap +
                ", tyre='" + tyre + '\'' +
                ", tyreColor='" + tyreColor + '\'' +
                ", fuelLapRemaining=" + fuelLapRemaining +
                ", fuelCapacity=" + fuelCapacity +
                ", fuelInTank=" + fuelInTank +
                ", tyreAge=" + tyreAge +
                ", warning=" + warning +
                ", frontLeftWingDamage=" + Arrays.toString(frontLeftWingDamage) +
                ", frontRightWingDamage=" + Arrays.toString(frontRightWingDamage) +
                ", rearWingDamage=" + Arrays.toString(rearWingDamage) +
                ", floorDamage=" + Arrays.toString(floorDamage) +
                ", diffuserDamage=" + Arrays.toString(diffuserDamage) +
                ", sidepodDamage=" + Arrays.toString(sidepodDamage) +
                ", brakeRLDamage=" + Arrays.toString(brakeRLDamage) +
                ", brakeRRDamage=" + Arrays.toString(brakeRRDamage) +
                ", brakeFLDamage=" + Arrays.toString(brakeFLDamage) +
                ", brakeFRDamage=" + Arrays.toString(brakeFRDamage) +
                ", tyreRLDamage=" + Arrays.toString(tyreRLDamage) +
                ", tyreRRDamage=" + Arrays.toString(tyreRRDamage) +
                ", tyreFLDamage=" + Arrays.toString(tyreFLDamage) +
                ", tyreFRDamage=" + Arrays.toString(tyreFRDamage) +
                ", tyresRLInnerTemperature=" + Arrays.toString(tyresRLInnerTemperature) +
                ", tyresRRInnerTemperature=" + Arrays.toString(tyresRRInnerTemperature) +
                ", tyresFLInnerTemperature=" + Arrays.toString(tyresFLInnerTemperature) +
                ", tyresFRInnerTemperature=" + Arrays.toString(tyresFRInnerTemperature) +
                ", tyresRLSurfaceTemperature=" + Arrays.toString(tyresRLSurfaceTemperature) +
                ", tyresRRSurfaceTemperature=" + Arrays.toString(tyresRRSurfaceTemperature) +
                ", tyresFLSurfaceTemperature=" + Arrays.toString(tyresFLSurfaceTemperature) +
                ", tyresFRSurfaceTemperature=" + Arrays.toString(tyresFRSurfaceTemperature) +
                ", brakesRLTemperature=" + Arrays.toString(brakesRLTemperature) +
                ", brakesRRTemperature=" + Arrays.toString(brakesRRTemperature) +
                ", brakesFLTemperature=" + Arrays.toString(brakesFLTemperature) +
                ", brakesFRTemperature=" + Arrays.toString(brakesFRTemperature) +
                '}';
    }
}
