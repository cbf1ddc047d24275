/*
 * Date-only value that wraps a Date and a Calendar in the default time zone, using the old Date
 * rules of a year offset by 1900 and a zero-based month. Every getter and formatter first reloads
 * the calendar from date, because the calendar is only scratch space. toScript emits a script call
 * with the full year and one-based month, which SCRIPT_Date turns back into this form, while
 * toJava emits a constructor call in the offset form.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyscriptengine.CATScriptWriter;

import java.util.Calendar;
import java.util.Date;

public class CATDate {
  
  public CATDate(Date date) {
    this(date.getTime());      
  }
  
  /**
   * Time of day is zeroed, so the value is local midnight; a year argument of 95 becomes calendar
   * year 1995.
   */
  public CATDate(int year, int month, int day) {
    // beware : number of month is [0..11]
    calendar.set(year+1900,month,day,0,0,0);
    calendar.set(Calendar.MILLISECOND, 0);
    date.setTime(calendar.getTime().getTime());
  }
  
  public CATDate(long time) {
    date.setTime(time);
    calendar.setTime(date);
  }
  
  /**
   * The year is not padded, while month and day are padded to two digits, so day 7 of month index
   * 2 prints as "...-03-07".
   */
  public String toString() {
    calendar.setTime(date);
    int y = calendar.get(Calendar.YEAR);
    int m = calendar.get(Calendar.MONTH)+1;
    int d = calendar.get(Calendar.DAY_OF_MONTH);
    String Y = Integer.toString(y);
    String M;
    if (m<10) {
      M = new StringBuffer("0").append(m).toString();
    }
    else {
      M = Integer.toString(m);
    }
    String D;
    if (d<10) {
      D = new StringBuffer("0").append(d).toString();
    }
    else {
      D = Integer.toString(d);
    }
    return new StringBuffer(Y).append("-").append(M).append("-").append(D).toString();
  }
  
  public int getHours(){
    throw new IllegalArgumentException();
  }
  
  public int getMinutes(){
    throw new IllegalArgumentException();
  }
  
  public int getSeconds(){
    throw new IllegalArgumentException();
  }
  
  public void setHours(int i){
    throw new IllegalArgumentException();
  }
  
  public void setMinutes(int i){
    throw new IllegalArgumentException();
  }
  
  public void setSeconds(int i){
    throw new IllegalArgumentException();
  }

  public String toScript(CATScriptWriter writer) {
    writer.needClassForReplay(getClass());
    calendar.setTime(date);
    int y = calendar.get(Calendar.YEAR);
    int m = calendar.get(Calendar.MONTH)+1;
    int d = calendar.get(Calendar.DAY_OF_MONTH);
    return new StringBuffer("Date").append("(").append(y).append(", ").append(m).append(", ").append(d).append(")").toString();
  }

  public String toJava(CATScriptWriter writer) {
    calendar.setTime(date);
    int y = calendar.get(Calendar.YEAR);
    int m = calendar.get(Calendar.MONTH)+1;
    int d = calendar.get(Calendar.DAY_OF_MONTH);
    // Subtracts exactly what the constructor adds back, so the generated call rebuilds the same
    // day.
    return new StringBuffer("new com.lanvebex.catjsystem.CATDate").append("(").append(y-1900).append(", ").append(m-1).append(", ").append(d).append(")").toString();
  }

  /**
   * The script form takes a full year and a one-based month, so (1995, 3, 7) becomes CATDate(95,
   * 2, 7).
   */
  public static CATDate SCRIPT_Date(int year, int month, int day) {
    return new CATDate(year-1900,month-1,day);    
  }
  
  public int getDate(){
    calendar.setTime(date);
    return calendar.get(Calendar.DAY_OF_MONTH);
  }
  
  public int getMonth(){
    calendar.setTime(date);
    return calendar.get(Calendar.MONTH);
  }
  
  public int getYear(){
    calendar.setTime(date);
    return calendar.get(Calendar.YEAR)-1900;
  }

  public long getTime() {
    return date.getTime();
  }
  
  /**
   * Both fields belong to the instance and are changed by the constructors and by every read
   * method.
   */
  private Calendar calendar = Calendar.getInstance();
  private Date date = new Date();
}
