package com.quavevel.android.wavedefence;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This holds the current status across games.
 * This is saved into a file
 * 
 * There are 2 sections. The achievemnets and the Stats
 * The achievemnets are single boolean
 * The Stats are numeric values that constitute achievemnets
 *
 */
public class Stats {
	private static final String STATS_FILE = "stats.xml";
	
	private static Stats inst = null;
	
	/**
	 * Have we got the lvl 8 special?
	 */
	private boolean ach_lvl8Clean = false;
	
	/**
	 * Have we got the lvl 64 special with no powers?
	 */
	private boolean ach_lvl64NoPower = false;

	/**
	 * Have we got the lvl 64 special with no lives?
	 */
	private boolean ach_lvl64NoLives = false;
	
	/**
	 * Have we got the highest interest achievement
	 */
	private boolean ach_highestInterest = false;
	
	/**
	 * Have we got a lvl 64
	 */
	private boolean ach_lvl64 = false;
	
	/**
	 * Have we got a lvl 80
	 */
	private boolean ach_lvl80 = false;
	
	/**
	 * Have we got a lvl 96
	 */
	private boolean ach_lvl96 = false;
	
	/**
	 * Have we got a 250K score
	 */
	private boolean ach_sco250k = false;
	
	/**
	 * Have we got a 500K score
	 */
	private boolean ach_sco500k = false;
	
	/**
	 * Have we got a 1M score
	 */
	private boolean ach_sco1000k = false;
	
	/**
	 * The stats
	 */
	private long total_games = 0;
	private long total_kills = 0;
	private long total_powers = 0;
	private long total_money_spent = 0;
	private long total_bombs = 0;
	private long total_cloaks = 0;
	
	private Stats()
	{
		load();
	}
	
	/**
	 * Reads the stats file into the fields. Any exception, such as a missing or unparsable file,
	 * is swallowed. Fields not yet read keep their defaults, so a failure partway through leaves a
	 * partial load.
	 */
	private void load()
	{
		try
		{
			String xml = Game.getActivity().readFile(STATS_FILE);
			Document doc = Util.toDocument(xml);
			// Only the direct children of the first node, the Stats element, are read. Element
			// names must match the ones toXML writes exactly.
			Node root = doc.getFirstChild();
			
			// Load the values
			NodeList nodes = root.getChildNodes();
			if (nodes!=null)
				for (int idx=0;idx<nodes.getLength();idx++)
				{
					Node n = nodes.item(idx);
					
					// An achievement counts as earned if its element is present at all. No
					// attribute is read for it.
					if (n.getNodeName().equals("ach_lvl8Clean"))
						ach_lvl8Clean=true;
					if (n.getNodeName().equals("ach_lvl64NoPower"))
						ach_lvl64NoPower=true;
					if (n.getNodeName().equals("ach_lvl64NoLives"))
						ach_lvl64NoLives=true;
					if (n.getNodeName().equals("ach_highestInterest"))
						ach_highestInterest=true;
					if (n.getNodeName().equals("ach_lvl64"))
						ach_lvl64=true;
					if (n.getNodeName().equals("ach_lvl80"))
						ach_lvl80=true;
					if (n.getNodeName().equals("ach_lvl96"))
						ach_lvl96=true;

					if (n.getNodeName().equals("ach_sco250k"))
						ach_sco250k=true;
					if (n.getNodeName().equals("ach_sco500k"))
						ach_sco500k=true;
					if (n.getNodeName().equals("ach_sco1000k"))
						ach_sco1000k=true;

					// Totals come from the "value" attribute of their element. A total whose
					// element is absent keeps its default of 0.
					if (n.getNodeName().equals("total_games"))
						total_games=Util.getAttrAsLong(n, "value");
					if (n.getNodeName().equals("total_kills"))
						total_kills=Util.getAttrAsLong(n, "value");
					if (n.getNodeName().equals("total_powers"))
						total_powers=Util.getAttrAsLong(n, "value");
					if (n.getNodeName().equals("total_money_spent"))
						total_money_spent=Util.getAttrAsLong(n, "value");
					if (n.getNodeName().equals("total_bombs"))
						total_bombs=Util.getAttrAsLong(n, "value");
					if (n.getNodeName().equals("total_cloaks"))
						total_cloaks=Util.getAttrAsLong(n, "value");
						
				}
			
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * Write failures are swallowed, so callers cannot tell whether the stats were stored.
	 */
	public void save()
	{
		try
		{
			String xml = toXML();
			Game.getActivity().saveFile(STATS_FILE, xml);
		} 
		catch (Exception e) {
			
		}
	}
	
	private String toXML()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append("<Stats>");
		
		// Unearned achievements are written as nothing at all, and load reads an absent element as
		// false.
		if (this.ach_lvl8Clean)
			buf.append("<ach_lvl8Clean />");
		if (this.ach_lvl64NoPower)
			buf.append("<ach_lvl64NoPower />");
		if (this.ach_lvl64NoLives)
			buf.append("<ach_lvl64NoLives />");
		if (this.ach_highestInterest)
			buf.append("<ach_highestInterest />");
		if (this.ach_lvl64)
			buf.append("<ach_lvl64 />");
		if (this.ach_lvl80)
			buf.append("<ach_lvl80 />");
		if (this.ach_lvl96)
			buf.append("<ach_lvl96 />");

		if (this.ach_sco250k)
			buf.append("<ach_sco250k />");
		if (this.ach_sco500k)
			buf.append("<ach_sco500k />");
		if (this.ach_sco1000k)
			buf.append("<ach_sco1000k />");
			
		// Totals are always written, even when 0.
		buf.append("<total_games" + " value=\"" + total_games + "\" />");
		buf.append("<total_kills" + " value=\"" + total_kills + "\" />");
		buf.append("<total_powers" + " value=\"" + total_powers + "\" />");
		buf.append("<total_money_spent" + " value=\"" + total_money_spent + "\" />");
		buf.append("<total_bombs" + " value=\"" + total_bombs + "\" />");
		buf.append("<total_cloaks" + " value=\"" + total_cloaks + "\" />");
		
		buf.append("</Stats>");
		
		return buf.toString();
	}
	
	/**
	 * The first call builds the instance, which reads the stats file at that point. Later calls
	 * return the same object.
	 */
	public static Stats inst()
	{
		if (Stats.inst==null)
			Stats.inst = new Stats();
		
		return Stats.inst;
	}
	
	/**
	 * This will clear the stats.
	 */
	public void clear()
	{
		// Only the in-memory values are reset. The file keeps the old values until save is called.
		ach_lvl8Clean = false;
		ach_lvl64NoPower = false;
		ach_lvl64NoLives = false;
		ach_highestInterest = false;
		ach_lvl64 = false;
		ach_lvl80 = false;
		ach_lvl96 = false;
		ach_sco250k = false;
		ach_sco500k = false;
		ach_sco1000k = false;
		total_games = 0;
		total_kills = 0;
		total_powers = 0;
		total_money_spent = 0;
		total_bombs = 0;
		total_cloaks = 0;
	}
	
	/**
	 * Counts the 10 stored flags plus 5 achievements derived from the totals, so the result is 0
	 * to 15.
	 */
	public int getArch_total()
	{
		int num=0;
		
		if (this.ach_lvl8Clean)
			num++;
		if (this.ach_lvl64NoPower)
			num++;
		if (this.ach_lvl64NoLives)
			num++;
		if (this.ach_highestInterest)
			num++;
		if (this.ach_lvl64)
			num++;
		if (this.ach_lvl80)
			num++;
		if (this.ach_lvl96)
			num++;

		if (this.ach_sco250k)
			num++;
		if (this.ach_sco500k)
			num++;
		if (this.ach_sco1000k)
			num++;
		
		// These five have no stored flag. They are recomputed from the totals with >=, so they
		// hold for any total at or above the threshold.
		if (this.isAch_kill1m())
			num++;
		if (this.isAch_bombs1k())
			num++;
		if (this.isAch_cloaks10k())
			num++;
		if (this.isAch_spent10m())
			num++;
		if (this.isAch_played100())
			num++;
	
		return num;
	}
	
	/**
	 * This will return how many points to give for the 
	 * achievemnet
	 */
	public int getArch_bonus()
	{
		int i=0;
		int tot = this.getArch_total();
		
		// This is 25 points per achievement up to 12 (12 gives 300), then 350, 400 and 500 for 13
		// to 15. A total of 0 falls through and gives 0.
		switch (tot)
		{
			case 1:		i=25;break;
			case 2:		i=50;break;
			case 3:		i=75;break;
			case 4:		i=100;break;
			case 5:		i=125;break;
			case 6:		i=150;break;
			case 7:		i=175;break;
			case 8:		i=200;break;
			case 9:		i=225;break;
			case 10:	i=250;break;
			case 11:	i=275;break;
			case 12:	i=300;break;
			case 13:	i=350;break;
			case 14:	i=400;break;
			case 15:	i=500;break;
		}
		return i;
	}
	
	public boolean isAch_lvl8Clean() {
		return ach_lvl8Clean;
	}
	/**
	 * Returns true whenever the value changes. Setting true on an already earned achievement
	 * returns false. The other setters below follow the same rule.
	 */
	public boolean setAch_lvl8Clean(boolean ach_lvl8Clean) 
	{
		boolean old = this.ach_lvl8Clean;
		this.ach_lvl8Clean = ach_lvl8Clean;
		
		return (old ^ ach_lvl8Clean);		// Will return true also if set back to false
	}
	public boolean isAch_lvl64NoPower() {
		return ach_lvl64NoPower;
	}
	public boolean setAch_lvl64NoPower(boolean ach_lvl64NoPower) {
		boolean old = this.ach_lvl64NoPower;
		this.ach_lvl64NoPower = ach_lvl64NoPower;
		
		return (old ^ ach_lvl64NoPower);		// Will return true also if set back to false
	}
	
	public boolean isAch_lvl64NoLives() {
		return ach_lvl64NoLives;
	}
	public boolean setAch_lvl64NoLives(boolean ach_lvl64NoLives) {
		boolean old = this.ach_lvl64NoLives;
		this.ach_lvl64NoLives= ach_lvl64NoLives;
		
		return (old ^ ach_lvl64NoLives);		// Will return true also if set back to false
	}

	public boolean isAch_highestInterest() {
		return this.ach_highestInterest;
	}
	public boolean setAch_highestInterest(boolean ach_highestInterest) {
		boolean old = this.ach_highestInterest;
		this.ach_highestInterest = ach_highestInterest;
		
		return (old ^ ach_highestInterest);		// Will return true also if set back to false
	}
	public boolean isAch_lvl64() {
		return ach_lvl64;
	}
	public boolean setAch_lvl64(boolean ach_lvl64) {
		boolean old = this.ach_lvl64;
		this.ach_lvl64 = ach_lvl64;
		
		return (old ^ ach_lvl64);		// Will return true also if set back to false
	}
	public boolean isAch_lvl80() {
		return ach_lvl80;
	}
	public boolean setAch_lvl80(boolean ach_lvl80) {
		boolean old = this.ach_lvl80;
		this.ach_lvl80 = ach_lvl80;
		
		return (old ^ ach_lvl80);		// Will return true also if set back to false
	}
	public boolean isAch_lvl96() {
		return ach_lvl96;
	}
	public boolean setAch_lvl96(boolean ach_lvl96) {
		boolean old = this.ach_lvl96;
		this.ach_lvl96 = ach_lvl96;
		
		return (old ^ ach_lvl96);		// Will return true also if set back to false
	}
	public boolean isAch_sco250k() {
		return ach_sco250k;
	}
	public boolean setAch_sco250k(boolean ach_sco250k) {
		boolean old = this.ach_sco250k;
		this.ach_sco250k = ach_sco250k;
		
		return (old ^ ach_sco250k);		// Will return true also if set back to false
	}
	public boolean isAch_sco500k() {
		return ach_sco500k;
	}
	public boolean setAch_sco500k(boolean ach_sco500k) {
		boolean old = this.ach_sco500k;
		this.ach_sco500k = ach_sco500k;
		
		return (old ^ ach_sco500k);		// Will return true also if set back to false
	}
	public boolean isAch_sco1000k() {
		return ach_sco1000k;
	}
	public boolean setAch_sco1000k(boolean ach_sco1000k) {
		boolean old = this.ach_sco1000k;
		this.ach_sco1000k = ach_sco1000k;
		
		return (old ^ ach_sco1000k);		// Will return true also if set back to false
	}
	
	public boolean isAch_kill1m() {
		return this.total_kills>=1000000;
	}
	
	public boolean isAch_bombs1k() {
		return this.total_bombs>=1000;
	}
	
	public boolean isAch_cloaks10k() {
		return this.total_cloaks>=10000;
	}
	
	public boolean isAch_spent10m() {
		return this.total_money_spent>=10000000;
	}
	
	public boolean isAch_played100() {
		return this.total_games>=100;
	}
	
	public long getTotal_games() {
		return total_games;
	}

	public void incTotal_games() {
		this.total_games++;
	}

	public long getTotal_kills() {
		return total_kills;
	}
	/**
	 * Returns true only on the increment that makes the total exactly 1,000,000, so the caller is
	 * signalled once. If a loaded total is already past that, it never returns true.
	 * incTotal_cloaks and incTotal_bombs work the same way at 10,000 and 1,000.
	 */
	public boolean incTotal_kills() {
		this.total_kills++;
		return (this.total_kills==1000000);
	}
	public boolean incTotal_cloaks() {
		this.total_cloaks++;
		return (this.total_cloaks==10000);
	}
	public long getTotal_cloaks() {
		return total_cloaks;
	}
	
	public long getTotal_powers() {
		return total_powers;
	}

	public void incTotal_powers() {
		this.total_powers++;
	}

	public long getTotal_money_spent() {
		return total_money_spent;
	}

	/**
	 * Unlike the other counters, this adds an arbitrary amount and returns nothing. Crossing
	 * 10,000,000 is only seen through isAch_spent10m.
	 */
	public void incTotal_money_spent(long val) {
		this.total_money_spent+=val;
	}
	
	public long getTotal_bombs() {
		return total_bombs;
	}

	public boolean incTotal_bombs() {
		this.total_bombs++;
		return (this.total_bombs==1000);
	}

	
}
