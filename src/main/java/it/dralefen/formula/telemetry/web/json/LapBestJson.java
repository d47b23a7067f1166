/*
 * Serializable bean holding a best lap for display. It keeps the lap time with its delta and delta
 * colour, the tyre used with its colour and wear, and a position. For each of the three sectors it
 * keeps a time, colour, delta and delta colour. Every value is a String. Tyre and sector colours
 * start as BLACK and tyre wear as an empty string, while every other field stays null until set.
 */
package it.dralefen.formula.telemetry.web.json;

import java.io.Serializable;

public class LapBestJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * bestTime, bestTimeDelta and bestTimeDeltaColor form the lap-level group. Each sector below
	 * repeats the same pattern of value, delta and delta colour, with an added colour.
	 */
	private String bestTime;
	private String bestTimeDelta;
	private String bestTimeDeltaColor;
	private String bestTyre;
	/**
	 * Starts as BLACK, so the getter returns BLACK rather than null when no colour has been set.
	 */
	private String bestTyreColor="BLACK";
	/**
	 * Starts as an empty string rather than null when no wear has been set.
	 */
	private String bestTyreWear="";
	private String bestPosition;
	
	private String bestSector1;
	/**
	 * Each sector colour starts as BLACK like the tyre colour, but the matching delta colour
	 * fields have no default and stay null until set.
	 */
	private String bestSector1Color="BLACK";
	private String bestSector1Delta;
	private String bestSector1DeltaColor;
	
	private String bestSector2;
	private String bestSector2Color="BLACK";
	private String bestSector2Delta;
	private String bestSector2DeltaColor;
	
	private String bestSector3;
	private String bestSector3Color="BLACK";
	private String bestSector3Delta;
	private String bestSector3DeltaColor;

	public String getBestTime() {
		return bestTime;
	}

	public void setBestTime(String bestTime) {
		this.bestTime = bestTime;
	}

	public String getBestTimeDelta() {
		return bestTimeDelta;
	}

	public void setBestTimeDelta(String bestTimeDelta) {
		this.bestTimeDelta = bestTimeDelta;
	}

	public String getBestTimeDeltaColor() {
		return bestTimeDeltaColor;
	}

	public void setBestTimeDeltaColor(String bestTimeDeltaColor) {
		this.bestTimeDeltaColor = bestTimeDeltaColor;
	}

	public String getBestTyre() {
		return bestTyre;
	}

	public void setBestTyre(String bestTyre) {
		this.bestTyre = bestTyre;
	}

	public String getBestTyreColor() {
		return bestTyreColor;
	}

	/**
	 * Passing null here replaces the BLACK default, after which the getter returns null.
	 */
	public void setBestTyreColor(String bestTyreColor) {
		this.bestTyreColor = bestTyreColor;
	}

	public String getBestTyreWear() {
		return bestTyreWear;
	}

	public void setBestTyreWear(String bestTyreWear) {
		this.bestTyreWear = bestTyreWear;
	}

	public String getBestSector1() {
		return bestSector1;
	}

	public void setBestSector1(String bestSector1) {
		this.bestSector1 = bestSector1;
	}

	public String getBestSector1Color() {
		return bestSector1Color;
	}

	public void setBestSector1Color(String bestSector1Color) {
		this.bestSector1Color = bestSector1Color;
	}

	public String getBestSector1Delta() {
		return bestSector1Delta;
	}

	public void setBestSector1Delta(String bestSector1Delta) {
		this.bestSector1Delta = bestSector1Delta;
	}

	public String getBestSector1DeltaColor() {
		return bestSector1DeltaColor;
	}

	public void setBestSector1DeltaColor(String bestSector1DeltaColor) {
		this.bestSector1DeltaColor = bestSector1DeltaColor;
	}

	public String getBestSector2() {
		return bestSector2;
	}

	public void setBestSector2(String bestSector2) {
		this.bestSector2 = bestSector2;
	}

	public String getBestSector2Color() {
		return bestSector2Color;
	}

	public void setBestSector2Color(String bestSector2Color) {
		this.bestSector2Color = bestSector2Color;
	}

	public String getBestSector2Delta() {
		return bestSector2Delta;
	}

	public void setBestSector2Delta(String bestSector2Delta) {
		this.bestSector2Delta = bestSector2Delta;
	}

	public String getBestSector2DeltaColor() {
		return bestSector2DeltaColor;
	}

	public void setBestSector2DeltaColor(String bestSector2DeltaColor) {
		this.bestSector2DeltaColor = bestSector2DeltaColor;
	}

	public String getBestSector3() {
		return bestSector3;
	}

	public void setBestSector3(String bestSector3) {
		this.bestSector3 = bestSector3;
	}

	public String getBestSector3Color() {
		return bestSector3Color;
	}

	public void setBestSector3Color(String bestSector3Color) {
		this.bestSector3Color = bestSector3Color;
	}

	public String getBestSector3Delta() {
		return bestSector3Delta;
	}

	public void setBestSector3Delta(String bestSector3Delta) {
		this.bestSector3Delta = bestSector3Delta;
	}

	public String getBestSector3DeltaColor() {
		return bestSector3DeltaColor;
	}

	public void setBestSector3DeltaColor(String bestSector3DeltaColor) {
		this.bestSector3DeltaColor = bestSector3DeltaColor;
	}

	public String getBestPosition() {
		return bestPosition;
	}

	/**
	 * bestPosition is stored as text, like every other value in this class.
	 */
	public void setBestPosition(String bestPosition) {
		this.bestPosition = bestPosition;
	}

}
