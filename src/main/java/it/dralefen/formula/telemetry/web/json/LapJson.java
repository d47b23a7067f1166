/*
 * Holds two laps side by side, a current one and a last one, as mutable properties with no logic
 * beyond field access. Each lap carries a time with its delta and delta color, a tyre with its
 * color and wear, an invalid flag kept as an int, and three sectors that each have a value, a
 * color, a delta and a delta color. Almost every value is a String; only the two invalid flags and
 * the two fields ending in MS are ints. Setters can be called in any order and each overwrites one
 * field, so the caller filling an instance decides which values belong together.
 */
package it.dralefen.formula.telemetry.web.json;

import java.io.Serializable;

public class LapJson  implements Serializable
{
    /**
     * Fixed at 1 and implemented with Java serialization, so streams written before a field is
     * added or removed still read back, with the new field left at null or 0. Changing a field's
     * type makes older streams fail to read.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Display values for the lap in progress; nothing in the class keeps them consistent with each
     * other or with the numeric currentTimeMS.
     */
    private String currentTime;
    private String currentTimeDelta;
    private String currentTimeDeltaColor;
    private String currentTyre;
    /**
     * Tyre and sector color fields start as "BLACK", so a fresh instance shows that value until a
     * setter replaces it. Java deserialization does not run these initializers, so a field missing
     * from an older stream comes back null, not "BLACK".
     */
    private String currentTyreColor = "BLACK";
    /**
     * Wear starts as an empty string while currentTyre itself starts null, so a reader has to
     * handle both forms of "no value".
     */
    private String currentTyreWear = "";
    /**
     * Kept as an int rather than a boolean and starts at 0; the setter accepts any int, so this
     * class gives no meaning to the value.
     */
    private int currentInvalid;
    
    /**
     * Each sector uses the same four fields: value, color, delta and delta color. The pattern
     * repeats for sectors 2 and 3 and again for the last lap.
     */
    private String currentSector1;
    private String currentSector1Color = "BLACK";
    private String currentSector1Delta;
    /**
     * Delta colors have no initializer, so on a fresh instance getCurrentSector1Color() gives
     * "BLACK" but getCurrentSector1DeltaColor() gives null.
     */
    private String currentSector1DeltaColor;
    
    private String currentSector2;
    private String currentSector2Color = "BLACK";
    private String currentSector2Delta;
    private String currentSector2DeltaColor;
    
    private String currentSector3;
    private String currentSector3Color = "BLACK";
    private String currentSector3Delta;
    private String currentSector3DeltaColor;
    
    /**
     * Sector fields of the last lap, laid out like the current-lap sector fields with the same
     * defaults.
     */
    private String lastSector1;
    private String lastSector1Color = "BLACK";
    private String lastSector1Delta;
    private String lastSector1DeltaColor;
    
    private String lastSector2;
    private String lastSector2Color = "BLACK";
    private String lastSector2Delta;
    private String lastSector2DeltaColor;
    /**
     * Belongs to the sector 3 group that follows, despite sitting after the sector 2 fields;
     * declaration order has no effect on the accessors.
     */
    private String lastSector3;
    
    private String lastSector3Color = "BLACK";
    private String lastSector3Delta;
    private String lastSector3DeltaColor;
    
    /**
     * Time, delta, tyre and invalid flag of the last lap, mirroring the current-lap fields at the
     * top.
     */
    private String lastTime;
    private String lastTimeDelta;
    private String lastTimeDeltaColor;
    private String lastTyre;
    private String lastTyreColor = "BLACK";
    private String lastTyreWear = "";
    /**
     * Starts at 0 and is set on its own; no method here moves current values into the last-lap
     * fields.
     */
    private int lastInvalid;
    
    /**
     * One of only two numeric lap fields; it is set separately from the currentTime string, so the
     * two can disagree when a caller updates only one.
     */
    private int currentTimeMS;
    /**
     * Int partner of currentSector3 only; sectors 1 and 2 and all last-lap values have no int
     * form. Both ints start at 0, which cannot be told apart from a set 0.
     */
    private int currentSector3MS;
    
    /**
     * Each accessor reads or writes one field directly, with no validation, copying or change
     * notice, and a null passed to a setter is stored as given.
     */
    public String getCurrentTime() {
        return currentTime;
    }
    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
    public String getCurrentTimeDelta() {
        return currentTimeDelta;
    }
    public void setCurrentTimeDelta(String currentTimeDelta) {
        this.currentTimeDelta = currentTimeDelta;
    }
    public String getCurrentTimeDeltaColor() {
        return currentTimeDeltaColor;
    }
    public void setCurrentTimeDeltaColor(String currentTimeDeltaColor) {
        this.currentTimeDeltaColor = currentTimeDeltaColor;
    }
    public String getCurrentTyre() {
        return currentTyre;
    }
    public void setCurrentTyre(String currentTyre) {
        this.currentTyre = currentTyre;
    }
    public String getCurrentTyreColor() {
        return currentTyreColor;
    }
    /**
     * Passing null replaces the "BLACK" default, and the getter then returns null.
     */
    public void setCurrentTyreColor(String currentTyreColor) {
        this.currentTyreColor = currentTyreColor;
    }
    public String getCurrentTyreWear() {
        return currentTyreWear;
    }
    public void setCurrentTyreWear(String currentTyreWear) {
        this.currentTyreWear = currentTyreWear;
    }
    public int getCurrentInvalid() {
        return currentInvalid;
    }
    public void setCurrentInvalid(int currentInvalid) {
        this.currentInvalid = currentInvalid;
    }
    public String getCurrentSector1() {
        return currentSector1;
    }
    public void setCurrentSector1(String currentSector1) {
        this.currentSector1 = currentSector1;
    }
    public String getCurrentSector1Color() {
        return currentSector1Color;
    }
    public void setCurrentSector1Color(String currentSector1Color) {
        this.currentSector1Color = currentSector1Color;
    }
    public String getCurrentSector1Delta() {
        return currentSector1Delta;
    }
    public void setCurrentSector1Delta(String currentSector1Delta) {
        this.currentSector1Delta = currentSector1Delta;
    }
    public String getCurrentSector1DeltaColor() {
        return currentSector1DeltaColor;
    }
    public void setCurrentSector1DeltaColor(String currentSector1DeltaColor) {
        this.currentSector1DeltaColor = currentSector1DeltaColor;
    }
    public String getCurrentSector2() {
        return currentSector2;
    }
    public void setCurrentSector2(String currentSector2) {
        this.currentSector2 = currentSector2;
    }
    public String getCurrentSector2Color() {
        return currentSector2Color;
    }
    public void setCurrentSector2Color(String currentSector2Color) {
        this.currentSector2Color = currentSector2Color;
    }
    public String getCurrentSector2Delta() {
        return currentSector2Delta;
    }
    public void setCurrentSector2Delta(String currentSector2Delta) {
        this.currentSector2Delta = currentSector2Delta;
    }
    public String getCurrentSector2DeltaColor() {
        return currentSector2DeltaColor;
    }
    public void setCurrentSector2DeltaColor(String currentSector2DeltaColor) {
        this.currentSector2DeltaColor = currentSector2DeltaColor;
    }
    public String getCurrentSector3() {
        return currentSector3;
    }
    public void setCurrentSector3(String currentSector3) {
        this.currentSector3 = currentSector3;
    }
    public String getCurrentSector3Color() {
        return currentSector3Color;
    }
    public void setCurrentSector3Color(String currentSector3Color) {
        this.currentSector3Color = currentSector3Color;
    }
    public String getCurrentSector3Delta() {
        return currentSector3Delta;
    }
    public void setCurrentSector3Delta(String currentSector3Delta) {
        this.currentSector3Delta = currentSector3Delta;
    }
    public String getCurrentSector3DeltaColor() {
        return currentSector3DeltaColor;
    }
    public void setCurrentSector3DeltaColor(String currentSector3DeltaColor) {
        this.currentSector3DeltaColor = currentSector3DeltaColor;
    }
    /**
     * Accessors do not follow field order: the last-lap time group comes here, the two int fields
     * next, then the last-lap sectors, flag and tyre.
     */
    public String getLastTime() {
        return lastTime;
    }
    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
    public String getLastTimeDelta() {
        return lastTimeDelta;
    }
    public void setLastTimeDelta(String lastTimeDelta) {
        this.lastTimeDelta = lastTimeDelta;
    }
    public String getLastTimeDeltaColor() {
        return lastTimeDeltaColor;
    }
    public void setLastTimeDeltaColor(String lastTimeDeltaColor) {
        this.lastTimeDeltaColor = lastTimeDeltaColor;
    }
    public int getCurrentTimeMS() {
        return currentTimeMS;
    }
    public void setCurrentTimeMS(int currentTimeMS) {
        this.currentTimeMS = currentTimeMS;
    }
    public int getCurrentSector3MS() {
        return currentSector3MS;
    }
    /**
     * Writes only the int; currentSector3 keeps whatever string it held.
     */
    public void setCurrentSector3MS(int currentSector3MS) {
        this.currentSector3MS = currentSector3MS;
    }
    public String getLastSector1() {
        return lastSector1;
    }
    public void setLastSector1(String lastSector1) {
        this.lastSector1 = lastSector1;
    }
    public String getLastSector1Color() {
        return lastSector1Color;
    }
    public void setLastSector1Color(String lastSector1Color) {
        this.lastSector1Color = lastSector1Color;
    }
    public String getLastSector1Delta() {
        return lastSector1Delta;
    }
    public void setLastSector1Delta(String lastSector1Delta) {
        this.lastSector1Delta = lastSector1Delta;
    }
    public String getLastSector1DeltaColor() {
        return lastSector1DeltaColor;
    }
    public void setLastSector1DeltaColor(String lastSector1DeltaColor) {
        this.lastSector1DeltaColor = lastSector1DeltaColor;
    }
    public String getLastSector2() {
        return lastSector2;
    }
    public void setLastSector2(String lastSector2) {
        this.lastSector2 = lastSector2;
    }
    public String getLastSector2Color() {
        return lastSector2Color;
    }
    public void setLastSector2Color(String lastSector2Color) {
        this.lastSector2Color = lastSector2Color;
    }
    public String getLastSector2Delta() {
        return lastSector2Delta;
    }
    public void setLastSector2Delta(String lastSector2Delta) {
        this.lastSector2Delta = lastSector2Delta;
    }
    public String getLastSector2DeltaColor() {
        return lastSector2DeltaColor;
    }
    public void setLastSector2DeltaColor(String lastSector2DeltaColor) {
        this.lastSector2DeltaColor = lastSector2DeltaColor;
    }
    public String getLastSector3() {
        return lastSector3;
    }
    public void setLastSector3(String lastSector3) {
        this.lastSector3 = lastSector3;
    }
    public String getLastSector3Color() {
        return lastSector3Color;
    }
    public void setLastSector3Color(String lastSector3Color) {
        this.lastSector3Color = lastSector3Color;
    }
    public String getLastSector3Delta() {
        return lastSector3Delta;
    }
    public void setLastSector3Delta(String lastSector3Delta) {
        this.lastSector3Delta = lastSector3Delta;
    }
    public String getLastSector3DeltaColor() {
        return lastSector3DeltaColor;
    }
    public void setLastSector3DeltaColor(String lastSector3DeltaColor) {
        this.lastSector3DeltaColor = lastSector3DeltaColor;
    }
    public int getLastInvalid() {
        return lastInvalid;
    }
    public void setLastInvalid(int lastInvalid) {
        this.lastInvalid = lastInvalid;
    }
    public String getLastTyre() {
        return lastTyre;
    }
    public void setLastTyre(String lastTyre) {
        this.lastTyre = lastTyre;
    }
    public String getLastTyreColor() {
        return lastTyreColor;
    }
    public void setLastTyreColor(String lastTyreColor) {
        this.lastTyreColor = lastTyreColor;
    }
    public String getLastTyreWear() {
        return lastTyreWear;
    }
    /**
     * Unlike the "" default, a null passed here is kept, so getLastTyreWear() can return null
     * after this call.
     */
    public void setLastTyreWear(String lastTyreWear) {
        this.lastTyreWear = lastTyreWear;
    }

}
