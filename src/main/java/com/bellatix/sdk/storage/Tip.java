/*
 * Models one betting tip whose raw string fields are set by the constructor or directly, then
 * turned into derived values by fillData. fillData must run before timestamp, timestamp_day,
 * formattedTime or the sport classification are relied on. It parses the time text, shifts it from
 * Bucharest time into the device zone for display, rates trust from the odd and classifies the
 * sport from the league text. getScoreUpper and getScoreLower return one side of a score each,
 * falling back to "?" on any failure.
 */
package com.bellatix.sdk.storage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Tip{
	public static final int TYPE_UNSET = -1;
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_FOOTBALL = 1;
	public static final int TYPE_TENNIS = 2;
	public static final int TYPE_BASKET = 3;
	public static final int TYPE_HOCKEY = 4;
	public static final int TYPE_HANDBALL = 5;
	public static final int TYPE_VOLLEY = 6;
	public static final int TYPE_BASEBALL = 7;
	public static final int TYPE_SNOOKER = 8;
	/**
	 * Spellings are matched as substrings of the lowercased league in the order football, tennis,
	 * basket, hockey, handball, volley, baseball, snooker, so the first sport found wins.
	 */
	private static final String[] football = {"football","fotball","footbal","fotbal"};
	private static final String[] tennis = {"tennis","tenis","tenys"};
	private static final String[] basket = {"basketball","basketbal","basket","baschetball","baschetbal","baschet"};
	private static final String[] hockey = {"hockey","hokey","hochey","hockei","hochei"};
	private static final String[] handball = {"handball","handbal"};
	private static final String[] volley = {"volley","voley","vollei","volei"};
	private static final String[] baseball = {"baseball","basebal"};
	private static final String[] snooker = {"snooker","snoker"};

	public String title;
	public String time;
	public String league;
	public String prediction;
	public String odd;
	public String win;
	public String score;
	public String star;
	public String text;
	public String rate;
	public String newrate;
	public String win_all;
	public int percent;
	public int calculate;
	/**
	 * Stays -1 until fillData runs; getSportType trusts a stored value only above 1, so football
	 * (1) and unknown (0) are worked out again on each call.
	 */
	public int sportType = -1;
	/**
	 * Set by fillData from time; on a fresh object they stay 0 when time is null or does not
	 * parse.
	 */
	public transient long timestamp,timestamp_day;
	public transient String formattedTime ="";
	public boolean showDate,obfuscated =false;
	public transient int trust=0;
	public transient float combinedOdd;
	public String newLeague = "";

	public Tip(String title, String time, String league, String prediction, String odd, String score, String star, String win, boolean showDate){
		this.title=title;
		this.time=time;
		this.league=league;
		this.prediction=prediction;
		this.odd=odd;
		this.score=score;
		this.star=star;
		this.win = win;
		this.showDate=showDate;
	}
	
	/**
	 * Returns 0 for a null or non-numeric odd, since the parse failure is caught.
	 */
	public float getOdd()
	{
		float result=0;
		
		try {
			result= Float.parseFloat(odd);
		} catch (Exception e) {
		}
		
		return result;
	}

	public String getScoreUpper()
	{
		try
		{
			if(this.score.equalsIgnoreCase("?"))
			{
				return "?";
			}
			//a score with three parts also holds the halftime result, e.g. "2-1 (1-0)"
			if(this.score.split("-").length==3)
			{
				// Trace for "2-1 (1-0)": dropping spaces and ")" gives "2-1(1-0", splitting on "("
				// gives "2-1" and "1-0", so the result is "2  (1)".
				String[] twoScores=score.replaceAll(" ","").replaceAll("\\)","").split("\\(");
				return twoScores[0].trim().split("-")[0]+"  ("+twoScores[1].trim().split("-")[0]+")";
			}
			else
			{
				// A plain "3-2" returns "3"; a null score throws inside the try and yields "?".
				return this.score.split("-")[0];
			}
		}
		catch (Exception e)
		{
			return "?";
		}
	}
	public String getScoreLower()
	{
		try
		{
			if(this.score.equalsIgnoreCase("?"))
			{
				return "?";
			}
			if(this.score.split("-").length==3)
			{
				String[] twoScores=score.replaceAll(" ","").replaceAll("\\)","").split("\\(");
				return twoScores[0].trim().split("-")[1]+"  ("+twoScores[1].trim().split("-")[1]+")";
			}
			else
			{
				// A score with no "-" has no index 1, so the caught exception returns "?".
				return this.score.split("-")[1];
			}
		}
		catch (Exception e)
		{
			return "?";
		}
	}
	
	/**
	 * Maps the odd to a trust level from 5 (below 1.25) down to 1 (1.6 and up) and copies it into
	 * star as text; any "push" or "Push" is removed before parsing.
	 */
	public void setTrustArtificial()
	{
		try {
			// The float is widened to double, so "1.35" becomes slightly above 1.35 and gets trust
			// 3, not 4; a null or unparseable odd leaves trust and star untouched.
			double oddValue=Float.parseFloat(this.odd.replace("push","").replace("Push", ""));
			
			if(oddValue < 1.25)
			{
				this.trust=5;
			}
			else if(oddValue < 1.35)
			{
				this.trust=4;
			}
			else if(oddValue < 1.45)
			{
				this.trust=3;
			}
			else if(oddValue < 1.6)
			{
				this.trust=2;
			}
			else
			{
				this.trust=1;
			}
			
			this.star = trust+"";
			
		} catch (Exception e) {}
	}

	/**
	 * The later setTrustArtificial call replaces the star-based trust set here whenever odd
	 * parses, so the order of these steps decides which value wins.
	 */
	public void fillData(){
		if(this.rate == null)
			this.rate = "0";
		
		if( this.star!= null)
		{
			try {
				this.trust=Integer.parseInt( this.star);
			} catch (NumberFormatException e) {
			}
		}
		
		if( this.time != null)
		{
			try {
				// Parsed in the device's default zone; on failure timestamp keeps its earlier
				// value, so a fresh object stays at 0 and skips the formatting below.
				timestamp= new SimpleDateFormat("dd-MM-yyyy HH:mm").parse( this.time).getTime();

				Calendar calendarDay= GregorianCalendar.getInstance();
				calendarDay.setTimeInMillis(timestamp);
				// Seconds and milliseconds are already zero because the pattern has none, so
				// clearing hour and minute gives local midnight of that day.
				calendarDay.set(Calendar.HOUR_OF_DAY,0);
				calendarDay.set(Calendar.MINUTE,0);
				timestamp_day = calendarDay.getTimeInMillis();
			} catch (Exception ignored) {}

			if( this.timestamp > 0)
			{
				TimeZone tz=Calendar.getInstance().getTimeZone();

				SimpleDateFormat spformat = new SimpleDateFormat("dd MMM | HH:mm");
				spformat.setTimeZone(tz);

				//tip times are given in Europe/Bucharest time; shift them by the offset difference to the device zone
				TimeZone tipZone = TimeZone.getTimeZone("Europe/Bucharest");
				TimeZone deviceZone = TimeZone.getDefault();
				// The offsets in force at the tip's time are compared, daylight saving included.
				// Example: device at UTC+1 against Bucharest at UTC+2 gives -3600000 ms, one hour
				// earlier.
				long tzDiff=deviceZone.getOffset(this.timestamp)-tipZone.getOffset(this.timestamp);
				// Because parse read the text as device time, adding tzDiff gives the real instant
				// of that Bucharest wall time; timestamp and timestamp_day keep the unshifted
				// value.
				long tipDate = this.timestamp + tzDiff;
				this.formattedTime =spformat.format(new Date(tipDate));
			}
		}
		
		
		setTrustArtificial();
		setSportType();
	}

	private void setSportType() {
		this.sportType=getSportType();
	}

	/**
	 * League must be non-null, or toLowerCase throws. On a match this also stores the league with
	 * the sport prefix removed in newLeague; with no match newLeague keeps its current value.
	 */
	public int getSportType()
	{

		if(this.sportType > 1)
		{
			return this.sportType;
		}
		else
		{
			for(String tag:football)
			{
				if(this.league.toLowerCase().contains(tag))
				{

					newLeague= processSportText(this.league,tag);

					return TYPE_FOOTBALL;
				}
			}
			for(String tag:tennis)
			{
				if(this.league.toLowerCase().contains(tag))
				{
					newLeague= processSportText(this.league,tag);

					return TYPE_TENNIS;
				}
			}
			for(String tag:basket)
			{
				if(this.league.toLowerCase().contains(tag))
				{
					newLeague=processSportText(this.league,tag);

					return TYPE_BASKET;
				}
			}
			for(String tag:hockey)
			{
				if(this.league.toLowerCase().contains(tag))
				{
					newLeague=processSportText(this.league,tag);

					return TYPE_HOCKEY;
				}
			}
			for(String tag:handball)
			{
				if(this.league.toLowerCase().contains(tag))
				{
					newLeague=processSportText(this.league,tag);

					return TYPE_HANDBALL;
				}
			}
			for(String tag:volley)
			{
				if(this.league.toLowerCase().contains(tag))
				{
					newLeague=processSportText(this.league,tag);

					return TYPE_VOLLEY;
				}
			}
			for(String tag:baseball)
			{
				if(this.league.toLowerCase().contains(tag))
				{
					newLeague=processSportText(this.league,tag);

					return TYPE_BASEBALL;
				}
			}
			for(String tag:snooker)
			{
				if(this.league.toLowerCase().contains(tag))
				{
					newLeague=processSportText(this.league,tag);

					return TYPE_SNOOKER;
				}
			}

			return TYPE_UNKNOWN;

		}
	}
	/**
	 * With tag "football", "Football - Premier League" is trimmed, loses its first eight
	 * characters to leave " - Premier League", is trimmed again and drops the leading "-" to give
	 * "Premier League". A league that is only the tag ends up empty, the substring check throws,
	 * and "" is returned.
	 */
	private String processSportText(String league, String tag)
	{
		String newLeague = league;


		try
		{
			newLeague = newLeague.trim();
			newLeague=newLeague.substring(tag.length());
			newLeague=newLeague.trim();
			if(newLeague.substring(0,1).equalsIgnoreCase("-"))
			{
				newLeague = newLeague.substring(1);
				newLeague = newLeague.trim();
			}
		}
		catch (Exception e)
		{

		}


		return newLeague;
	}
}
