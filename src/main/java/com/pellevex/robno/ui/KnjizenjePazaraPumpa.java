/*
 * Builds a draft ledger posting of a pump's takings, split by shift and payment type, from GR and
 * IZ movements in promet, and opens it for review. The user enters a pump code and either a shift
 * (OPIS) range or a date range. saEkrana copies the fields into the int and Date fields, and
 * unosIspravanDo checks them in form order. printPressed validates, derives the shift range from
 * the dates when none was typed, and reads per-shift totals and a per-warehouse breakdown. It
 * turns these into CursorTableModel rows, renumbers RBR within each NALOG and hands the table to
 * PrikazZaKnjizenjeNovi. The veza row read at the start supplies VRSTA, the description and the
 * account IDs used by every row.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class KnjizenjePazaraPumpa extends IzvjestajFrame
{
	private static final long serialVersionUID = 1L;
	/**
	 * Pump code. On focus loss NazivPoKljucuListener is given txtPumpaNatpis as its target, with
	 * the PUMPA table and its SIFRA and NAZIV columns. Validation reads an empty txtPumpaNatpis as
	 * a code that matched no pump.
	 */
	private JTextField txtPumpa;
	private JTextField txtPumpaNatpis;
	/**
	 * Shift bounds, compared numerically with promet.OPIS in the main query.
	 */
	private JTextField txtOpisOd;
	private JTextField txtOpisDo;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	JLabel lblUkupno; 

	/**
	 * Parsed copies of the fields, refreshed by saEkrana, where 0 means empty. printPressed may
	 * overwrite opisOd and opisDo with a range found from the dates, so after a print they can
	 * differ from what the fields show.
	 */
	private int pumpa = 0;
	private int opisOd = 0;
	private int opisDo = 0;
	/**
	 * null is treated as no date given.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	
	public KnjizenjePazaraPumpa(Application app)
	{
		super(app);
		
		// For txtPumpa the check returns true at once, so no message appears while the frame
		// opens.
		unosIspravanDo(txtPumpa);
		setTitle("Promet po na\u010dinu pla\u0107anja");
		pack();
	}

	protected void initComponents()
	{
		txtPumpa = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
		txtPumpa.addFocusListener(new ProveraUnosaListener(this));
		txtPumpa.setDocument(new NumberDocument(3));
		
		txtPumpaNatpis = SwingUtil.createReadOnlyTextField(205);		
		// Two focus listeners sit on txtPumpa: the input check added above and this name lookup.
		txtPumpa.addFocusListener(new NazivPoKljucuListener(txtPumpa, txtPumpaNatpis, "PUMPA", "SIFRA", "NAZIV"));
		txtPumpa.addKeyListener(KeyListeners.browsePumpa(txtPumpa, application));
		
		txtOpisOd = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
		txtOpisOd.addFocusListener(new ProveraUnosaListener(this));
		txtOpisOd.setDocument(new NumberDocument(6));

		txtOpisDo = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
		txtOpisDo.addFocusListener(new ProveraUnosaListener(this));
		txtOpisDo.setDocument(new NumberDocument(6));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
	}

	/**
	 * The center, east, saldo and west regions get no components. Only the north fields and the
	 * south button are laid out.
	 */
	protected void layoutComponentsCenter(Container okvir)
	{
	}

	protected void layoutComponentsEast(Container okvir)
	{		
	}

	protected void layoutComponentsSaldo(Container okvir)
	{
	}

	protected void layoutComponentsWest(Container aContainer)
	{
	}

	 @Override
	public void saEkrana()
	{
		// The 0 passed to strToIntDef is the fallback for empty or unparsable text, which the
		// checks read as not entered.
		pumpa=NumberUtil.strToIntDef(txtPumpa.getText().trim(),0);
		opisOd = NumberUtil.strToIntDef(txtOpisOd.getText().trim(),0);
		opisDo = NumberUtil.strToIntDef(txtOpisDo.getText().trim(),0);
		datumOd = Util.strToDate(txtDatumOd.getText());
		datumDo = Util.strToDate(txtDatumDo.getText());	
	}

	@Override
	public boolean unosIspravanDo(Component aControl)
	{		
		// Checks run in form order and stop at the control passed in. Leaving txtPumpa checks
		// nothing, and leaving a shift or date field checks only the pump. Any other control, such
		// as the print action, checks everything. Each failure shows a message, moves focus to the
		// field to fix and returns false.
		if (aControl == txtPumpa) return true;
		
		saEkrana();
		if (pumpa == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Šifru pumpe je neophodno unijeti.");
			SwingUtil.setFocusTo(txtPumpa, true);
			return false;
		}
		else if (txtPumpaNatpis.getText().length()==0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pumpe.");
			SwingUtil.setFocusTo(txtPumpa, true);
			return false;
		}
		
		// The shift and date fields may be left in any state, so the range rules below run only
		// for the final check.
		if (aControl == txtOpisOd) return true;

		if (aControl == txtOpisDo) return true;

		if (aControl==txtDatumOd) return true;

		if (aControl==txtDatumDo) return true;

		// At least one bound or date is required. With only Datum od filled this passes, and
		// printPressed then derives both shift bounds from that date.
		if ((opisOd == 0) && (opisDo == 0) && (datumOd == null) && (datumDo == null))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Opis od,do ili Datum Od,do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtOpisOd, true);
			return false;
		}
		else if (opisOd > opisDo)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Šifra smjene (DO) mora biti veca od sifre (OD) smjene.");
			SwingUtil.setFocusTo(txtOpisDo, true);
			return false;
		}	

		return true;
	}

	/**
	 * Builds all posting rows in one pass and shows them. It returns early on failed validation or
	 * when the pump has no warehouses. Each call adds fresh dodajUslov conditions before the veza
	 * read and before each nal lookup.
	 */
	public void printPressed(Component aControl, String aName, String nazivIzvjestaja)
	{
		if (!unosIspravanDo(aControl)) return;

		// This order must match the order in which values are added to each row below.
		// KOMPENZACIJA exists only with the ICM option and PDV_DOD only for version B. Each row
		// adds its matching value under the same two tests.
		Vector<String> kolone = new Vector<String>();
		kolone.add("SKLAID");
		kolone.add("TROSAK");
		kolone.add("VRPROM");
		kolone.add("DOK");
		kolone.add("PRSID");
		kolone.add("NALOG");
		kolone.add("RBR");
		kolone.add("VRSTA");	
		kolone.add("DATUM");
		kolone.add("SIFRAK");	
		if(Opcija.ukljuceno(Opcija.ICM)){
			kolone.add("KOMPENZACIJA");
		}
		kolone.add("ORGID");
		kolone.add("RJID");	
		kolone.add("MJESTOTROSKAID");	
		kolone.add("OPIS");	
		kolone.add("KONTO");	
		kolone.add("DUGUJE");	
		kolone.add("POTRAZ");	
		kolone.add("VALUTA");	
		kolone.add("RACUN");	
		kolone.add("DATN");	
		kolone.add("KONTID");	
		kolone.add("KOMTID");	
		kolone.add("PROMETID");	
		if (Opcije.verzija.equalsIgnoreCase("B")) kolone.add("PDV_DOD");
		CursorTableModel knjizenje = new CursorTableModel(kolone, new Integer[] {11});
		// These conditions are set just before readTab on veza. Its row gives VRSTA, OPIS and
		// KONTID1 to KONTID9 for every row built below.
		dodajUslov("SKLAID", pumpa);
		dodajUslov("VRPROM", "gr");
		CursorTableModel c_veza=readTab("veza");
		// With no shift range entered, the range is taken from the dates. opisOd becomes the
		// lowest OPIS of GR movements dated datumOd, and opisDo the highest dated datumDo (a
		// missing date takes the other's value), both
		// within this pump's warehouses. If both stay 0, the main query runs without an OPIS
		// filter and covers every shift of these warehouses.
		if ((opisOd == 0) && (opisDo == 0))
		{						
			//priprema sklaista za upitnik
			CursorTableModel rs_sklaid = DataCollector.vratiKursorZa("SELECT ID FROM skla WHERE PUMPA = " + pumpa, null);
			// Stopping here matters because an empty list would make substring(1) below throw, and
			// it would leave the IN clause empty.
			if (rs_sklaid.isEmpty())
			{
				SwingUtil.prikaziNeispravanUnos(this, "Nema definisanih skladišta za ovu pumpu!");
				return;
			}
			else
			{
				// Example: IDs 4 and 7 build ",4,7", and substring(1) drops the leading comma to
				// give "4,7".
				String sklaid_ovi="";
				for(int i=0; i<rs_sklaid.getRowCount(); i++)
				{
					sklaid_ovi+=","+rs_sklaid.getStringAtCol(i,"ID");
				}
				sklaid_ovi=sklaid_ovi.substring(1);
				ArrayList params=new ArrayList();
				// A single given date serves as both ends. At least one date is non-null here,
				// because validation rejects both bounds 0 together with both dates empty.
				params.add(datumOd != null ? datumOd : datumDo);
				String sql = "SELECT MIN(OPIS) AS OPISOD FROM promet WHERE DPO = ? AND vrprom ='GR' AND SKLAID IN ("+sklaid_ovi+" )";
				CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
				if (!rs.isEmpty())
				{
					opisOd = rs.getIntAtCol("OPISOD");	
				}	
				params.clear();
				// The upper bound comes from the highest GR shift on the To date, so shifts of
				// days in between fall inside the BETWEEN range.
				params.add(datumDo != null ? datumDo : datumOd);
				sql = "SELECT MAX(OPIS) AS OPISDO FROM promet WHERE DPO = ? AND vrprom ='GR' AND SKLAID IN ("+sklaid_ovi+" )";
				rs = DataCollector.vratiKursorZa(sql, params);
				if (!rs.isEmpty())
				{
					opisDo = rs.getIntAtCol("OPISDO");	
				}
			}
		}
		
		// Values are added only when a range is set, the same case in which the main query adds
		// BETWEEN ? AND ?. This keeps placeholders and values matched. opisOd goes first as the
		// lower bound.
		ArrayList parametriZaUpitnike = new ArrayList();
		{
			if ((opisOd != 0) || (opisDo != 0))
			{
				parametriZaUpitnike.add(opisOd);
				parametriZaUpitnike.add(opisDo);
			}
		}
		
		//priprema sklaista za upitnik
		CursorTableModel rs_sklaid = DataCollector.vratiKursorZa("SELECT ID FROM skla WHERE PUMPA = " + pumpa, null);
		// The warehouse list is read again because the earlier one exists only inside the date
		// branch. An empty result again stops before the SQL is built.
		if (rs_sklaid.isEmpty())
		{
			SwingUtil.prikaziNeispravanUnos(this, "Nema definisanih skladišta za ovu pumpu!");
			return;
		}
		else
		{
			String sklaid_ovi="";
			for(int i=0; i<rs_sklaid.getRowCount(); i++)
			{
				sklaid_ovi+=","+rs_sklaid.getStringAtCol(i,"ID");
			}
			sklaid_ovi=sklaid_ovi.substring(1);
			// The inner query totals each document, grouped by VRPROM and dok. Cash is GR with
			// kartica other than 'K', card is GR with 'K' and transfer is IZ, each net of
			// iznosrab. IZNOSRABREG keeps iznosrab only when komt.sifra exceeds 69999, since
			// IZNOSRAB-IZNOSRAB is 0. The outer query sums per shift (0+OPIS) and takes AVANS off
			// each non-zero payment total. Example: a cash document of 100 with rabat 10 and avans
			// 20 adds 70 to GOTOVINA and 20 to AVANS.
			String sql="SELECT SMJENA,OPIS,DPO,SUM(IF(GOTOVINA<>0,GOTOVINA-AVANS,0))GOTOVINA,SUM(IF(KARTICA<>0,KARTICA-AVANS,0))KARTICA,SUM(IF(ZIRALA<>0,ZIRALA-AVANS,0))ZIRALA,SUM(IZNOSRAB)IZNOSRAB," +
					"SUM(IZNOSRABREG)IZNOSRABREG,SUM(AVANS)AVANS FROM ";
			 sql+="(SELECT 0+OPIS SMJENA,OPIS,MAX(DPO) DPO,SUM(IF(kartica<>'K' AND vrprom='GR',iznmald-iznosrab,0)) GOTOVINA,SUM(IF(kartica='K' AND vrprom='GR',iznmald-iznosrab,0)) KARTICA" +
					",SUM(IF(vrprom='IZ',iznmald-iznosrab,0))ZIRALA,SUM(IZNOSRAB)IZNOSRAB,SUM(if(komt.sifra>69999,IZNOSRAB,IZNOSRAB-IZNOSRAB))IZNOSRABREG,AVANS " +
					" FROM promet  LEFT OUTER JOIN promets on promet.ID=promets.PROMETID  LEFT OUTER JOIN komt on promet.KOMTID=komt.ID" +
					" WHERE  (promet.VRPROM ='GR' OR promet.VRPROM ='IZ') AND SKLAID IN ("+sklaid_ovi+") "+((opisOd == 0) && (opisDo == 0)?"":"AND (promet.OPIS BETWEEN ? AND ?) ")+" group by VRPROM,dok )T GROUP BY 1";
			CursorTableModel pom_smjene = DataCollector.vratiKursorZa(sql, parametriZaUpitnike);
			// One pass per shift. rbrw restarts at 0 for each shift and is provisional, since the
			// loop after this one rewrites RBR.
			for (int i=0; i<pom_smjene.getRowCount(); i++)
			{
				int rbrw=0;
				ArrayList params=new ArrayList();
				// OPIS is passed as the text read from the shift row.
				params.add(pom_smjene.getStringAtCol(i, "OPIS"));
				//podela consolidovanog naloga po skladistima, i po tipu plaćanja
				String sqlTotal = "SELECT promet.SKLAID,skla.SIFRA SIFRAS,SUM(avans) REGRES,SUM(IF(promet.komtid<>0 AND vrprom='GR',izpdv,0))GOTOVINAPDV,SUM(IF(kartica<>'K' AND vrprom='GR',iznmald,0))GOTOVINA, SUM(IF(kartica='K' AND vrprom='GR',iznmald,0))KARTICA," +
						"SUM(IF(vrprom='IZ',iznmald,0))ZIRALA,SUM(iznosrab) AS BONUS,SUM(iznmald) UKUPNO FROM promet "+
						" LEFT OUTER JOIN promets on promet.ID=promets.PROMETID "+
						" LEFT OUTER JOIN skla on skla.ID=promet.SKLAID "+
						" WHERE SKLAID IN ("+sklaid_ovi+") AND promet.OPIS=? GROUP BY 2,1 ORDER BY 2,1 ";
				
				// Per-warehouse figures for this shift, grouped and ordered by warehouse code,
				// then ID. Unlike the shift totals, these are gross iznmald with no rabat or avans
				// taken off. GOTOVINAPDV sums izpdv of GR movements that have a customer. Only
				// OPIS and the warehouse list filter this query, not the dates.
				CursorTableModel pom_total = DataCollector.vratiKursorZa(sqlTotal, params);
				//kreiranje rekapitulativne stavke GOTOVINA
				if (pom_smjene.getDoubleAtCol(i, "GOTOVINA")!=0)
				{
					rbrw++;
					// Summary debit row for the shift's cash. SKLAID is 0, SIFRAK holds the pump
					// code, and KOMTID comes from the komt record with the current company's
					// SIFRAP whose SIFRA equals the pump code.
					Vector red = new Vector();
					red.add(0);
					red.add(0);
					red.add("GR");
					// DOK and NALOG are month*100+day of DPO. The deprecated Date getters count
					// months from 0, so 7 March gives (2+1)*100+7 = 307, and all shifts of one day
					// share a NALOG.
					red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
					red.add(0);
					red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
					red.add(rbrw);
					red.add(c_veza.getIntAtCol("VRSTA"));
					red.add(pom_smjene.getDateAtCol(i, "DPO"));
					red.add(pumpa);
					red.add(0);
					red.add(0);
					red.add(0);
					//OPIS
					red.add(c_veza.getStringAtCol("OPIS"));
					//PRONALAZAK KONTA via KONTID2 iz VEZE
					red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID2"), null).getIntAtCol("KONTO"));
					// The debit is the net cash from the shift query, booked to the account of
					// KONTID2.
					red.add(pom_smjene.getDoubleAtCol(i, "GOTOVINA"));
					red.add(0); //POTRAZ
					red.add(pom_smjene.getDateAtCol(i, "DPO")); //VALUTA
					//RACUN
					red.add(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()));	
					// KONTID, KOMTID and PROMETID follow. PROMETID joins the DOK number padded
					// with '7' and cut to five characters, then OPIS padded with '0' and cut to
					// three, then the pump code. For 307, shift 12 and pump 5 this gives 77307,
					// 012 and 5, or 773070125. An OPIS longer than three characters keeps only its
					// first three.
					red.add(0); //DATN
					//PRONALAZAK KONTA via KONTID2 iz VEZE
					red.add(c_veza.getIntAtCol("KONTID2"));
					//KOMTID na osnovu sifre pumpe
					red.add(DataCollector.vratiKursorZa("SELECT ID FROM komt WHERE SIFRAP= "+Procedure.sifra_preduzeca+" and SIFRA = "+pumpa, null).getIntAtCol("ID"));
					//PROMETID
					red.add(TextUtil.padLeft(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()),5,"7").substring(0,5)+TextUtil.padLeft(pom_smjene.getStringAtCol(i, "OPIS"),3,"0").substring(0,3)+pumpa);
					//PDV
					if (Opcije.verzija.equalsIgnoreCase("B")) red.add("X");
					// KOMPENZACIJA is added last but inserted at index 10, right after SIFRAK.
					// This shifts the later values one place right to match the column list.
					if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); //KOMPENZACIJA
					knjizenje.addRow(red);
					//dodavanje stavki na potraznoj strani
					for (int j=0; j<pom_total.getRowCount(); j++)
					{
						// One credit row per warehouse with non-zero gross cash, booked to
						// KONTID1. ORGID is the org record whose SIFRA is the warehouse code, and
						// SIFRAK and KOMTID are 0.
						if (pom_total.getDoubleAtCol(j, "GOTOVINA")!=0)
						{
							rbrw++;
							red = new Vector();
							red.add(pom_total.getIntAtCol(j,"SKLAID"));
							red.add(0);
							red.add("GR");
							red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
							red.add(0);
							red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
							red.add(rbrw);
							red.add(c_veza.getIntAtCol("VRSTA"));
							red.add(pom_smjene.getDateAtCol(i, "DPO"));
							red.add(0);
							//ORGID
							red.add(DataCollector.vratiKursorZa("SELECT ID FROM org WHERE SIFRAP= "+Procedure.sifra_preduzeca+" and SIFRA = "+pom_total.getIntAtCol(j,"SIFRAS"), null).getIntAtCol("ID"));
							//RJID
							red.add(0);
							//MJESTOTROSKAID
							red.add(0);
							red.add(c_veza.getStringAtCol("OPIS"));
							//PRONALAZAK KONTA, SVEJEDNO
							red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID1"), null).getIntAtCol("KONTO"));
							red.add(0); //DUGUJE
							red.add(pom_total.getDoubleAtCol(j, "GOTOVINA")); //POTRAZ
							red.add(pom_smjene.getDateAtCol(i, "DPO")); //VALUTA
							//RACUN
							red.add(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()));	
							red.add(0); //DATN
							//PRONALAZAK KONTA, SVEJEDNO
							red.add(c_veza.getIntAtCol("KONTID1"));
							//KOMTID
							red.add(0);
							//PROMETID
							red.add(TextUtil.padLeft(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()),5,"7").substring(0,5)+TextUtil.padLeft(pom_smjene.getStringAtCol(i, "OPIS"),3,"0").substring(0,3)+pumpa);
							//PDV
							if (Opcije.verzija.equalsIgnoreCase("B")) red.add("X");
							if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); //KOMPENZACIJA
							knjizenje.addRow(red);						
						}
					}
				}
				
				//kreiranje rekapitulativne stavke KARTICA
				if (pom_smjene.getDoubleAtCol(i, "KARTICA")!=0)
				{
					// Same layout as the cash rows. The debit goes to KONTID3 with "-KART" added
					// to the description, and the credits use each warehouse's KARTICA.
					rbrw++;
					Vector red = new Vector();
					red.add(0);
					red.add(0);
					red.add("GR");
					red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
					red.add(0);
					red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
					red.add(rbrw);
					red.add(c_veza.getIntAtCol("VRSTA"));
					red.add(pom_smjene.getDateAtCol(i, "DPO"));
					red.add(pumpa);
					red.add(0);
					red.add(0);
					red.add(0);
					//OPIS
					red.add(c_veza.getStringAtCol("OPIS")+"-KART");
					//PRONALAZAK KONTA via KONTID3 iz VEZE
					red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID3"), null).getIntAtCol("KONTO"));
					red.add(pom_smjene.getDoubleAtCol(i, "KARTICA"));
					red.add(0); //POTRAZ
					red.add(pom_smjene.getDateAtCol(i, "DPO")); //VALUTA
					//RACUN
					red.add(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()));	
					red.add(0); //DATN
					//PRONALAZAK KONTA via KONTID3 iz VEZE
					red.add(c_veza.getIntAtCol("KONTID3"));
					//KOMTID na osnovu sifre pumpe
					red.add(DataCollector.vratiKursorZa("SELECT ID FROM komt WHERE SIFRAP= "+Procedure.sifra_preduzeca+" and SIFRA = "+pumpa, null).getIntAtCol("ID"));
					//PROMETID
					red.add(TextUtil.padLeft(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()),5,"7").substring(0,5)+TextUtil.padLeft(pom_smjene.getStringAtCol(i, "OPIS"),3,"0").substring(0,3)+pumpa);
					//PDV
					if (Opcije.verzija.equalsIgnoreCase("B")) red.add("X");
					if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); //KOMPENZACIJA
					knjizenje.addRow(red);
					//dodavanje stavki na potraznoj strani
					for (int j=0; j<pom_total.getRowCount(); j++)
					{
						if (pom_total.getDoubleAtCol(j, "KARTICA")!=0)
						{
							rbrw++;
							red = new Vector();
							red.add(pom_total.getIntAtCol(j,"SKLAID"));
							red.add(0);
							red.add("GR");
							red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
							red.add(0);
							red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
							red.add(rbrw);
							red.add(c_veza.getIntAtCol("VRSTA"));
							red.add(pom_smjene.getDateAtCol(i, "DPO"));
							red.add(0);
							//ORGID
							red.add(DataCollector.vratiKursorZa("SELECT ID FROM org WHERE SIFRAP= "+Procedure.sifra_preduzeca+" and SIFRA = "+pom_total.getIntAtCol(j,"SIFRAS"), null).getIntAtCol("ID"));
							//RJID
							red.add(0);
							//MJESTOTROSKAID
							red.add(0);
							red.add(c_veza.getStringAtCol("OPIS")+"-KART");
							//PRONALAZAK KONTA, SVEJEDNO
							red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID1"), null).getIntAtCol("KONTO"));
							red.add(0); //DUGUJE
							red.add(pom_total.getDoubleAtCol(j, "KARTICA")); //POTRAZ
							red.add(pom_smjene.getDateAtCol(i, "DPO")); //VALUTA
							//RACUN
							red.add(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()));	
							red.add(0); //DATN
							//PRONALAZAK KONTA, SVEJEDNO
							red.add(c_veza.getIntAtCol("KONTID1"));
							//KOMTID
							red.add(0);
							//PROMETID
							red.add(TextUtil.padLeft(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()),5,"7").substring(0,5)+TextUtil.padLeft(pom_smjene.getStringAtCol(i, "OPIS"),3,"0").substring(0,3)+pumpa);
							//PDV
							if (Opcije.verzija.equalsIgnoreCase("B")) red.add("X");
							if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); //KOMPENZACIJA
							knjizenje.addRow(red);							
						}
					}
				}
	
				//kreiranje rekapitulativne stavke ZIRALA
				if (pom_smjene.getDoubleAtCol(i, "ZIRALA")!=0)
				{
					// Transfer (IZ) totals, debited to KONTID4 with "-OTP". The per-warehouse
					// credits use ZIRALA and KONTID1.
					rbrw++;
					Vector red = new Vector();
					red.add(0);
					red.add(0);
					red.add("GR");
					red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
					red.add(0);
					red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
					red.add(rbrw);
					red.add(c_veza.getIntAtCol("VRSTA"));
					red.add(pom_smjene.getDateAtCol(i, "DPO"));
					red.add(pumpa);
					red.add(0);
					red.add(0);
					red.add(0);
					//OPIS
					red.add(c_veza.getStringAtCol("OPIS")+"-OTP");
					//PRONALAZAK KONTA via KONTID4 iz VEZE
					red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID4"), null).getIntAtCol("KONTO"));
					red.add(pom_smjene.getDoubleAtCol(i, "ZIRALA"));
					red.add(0); //POTRAZ
					red.add(pom_smjene.getDateAtCol(i, "DPO")); //VALUTA
					//RACUN
					red.add(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()));	
					red.add(0); //DATN
					//PRONALAZAK KONTA via KONTID4 iz VEZE
					red.add(c_veza.getIntAtCol("KONTID4"));
					//KOMTID na osnovu sifre pumpe
					red.add(DataCollector.vratiKursorZa("SELECT ID FROM komt WHERE SIFRAP= "+Procedure.sifra_preduzeca+" and SIFRA = "+pumpa, null).getIntAtCol("ID"));
					//PROMETID
					red.add(TextUtil.padLeft(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()),5,"7").substring(0,5)+TextUtil.padLeft(pom_smjene.getStringAtCol(i, "OPIS"),3,"0").substring(0,3)+pumpa);
					//PDV
					if (Opcije.verzija.equalsIgnoreCase("B")) red.add("X");
					if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); //KOMPENZACIJA
					knjizenje.addRow(red);
					//dodavanje stavki na potraznoj strani
					for (int j=0; j<pom_total.getRowCount(); j++)
					{
						if (pom_total.getDoubleAtCol(j, "ZIRALA")!=0)
						{
							rbrw++;
							red = new Vector();
							red.add(pom_total.getIntAtCol(j,"SKLAID"));
							red.add(0);
							red.add("GR");
							red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
							red.add(0);
							red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
							red.add(rbrw);
							red.add(c_veza.getIntAtCol("VRSTA"));
							red.add(pom_smjene.getDateAtCol(i, "DPO"));
							red.add(0);
							//ORGID
							red.add(DataCollector.vratiKursorZa("SELECT ID FROM org WHERE SIFRAP= "+Procedure.sifra_preduzeca+" and SIFRA = "+pom_total.getIntAtCol(j,"SIFRAS"), null).getIntAtCol("ID"));
							//RJID
							red.add(0);
							//MJESTOTROSKAID
							red.add(0);
							red.add(c_veza.getStringAtCol("OPIS")+"-OTP");
							//PRONALAZAK KONTA, SVEJEDNO
							red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID1"), null).getIntAtCol("KONTO"));
							red.add(0); //DUGUJE
							red.add(pom_total.getDoubleAtCol(j, "ZIRALA")); //POTRAZ
							red.add(pom_smjene.getDateAtCol(i, "DPO")); //VALUTA
							//RACUN
							red.add(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()));	
							red.add(0); //DATN
							//PRONALAZAK KONTA, SVEJEDNO
							red.add(c_veza.getIntAtCol("KONTID1"));
							//KOMTID
							red.add(0);
							//PROMETID
							red.add(TextUtil.padLeft(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()),5,"7").substring(0,5)+TextUtil.padLeft(pom_smjene.getStringAtCol(i, "OPIS"),3,"0").substring(0,3)+pumpa);
							//PDV
							if (Opcije.verzija.equalsIgnoreCase("B")) red.add("X");
							if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); //KOMPENZACIJA
							knjizenje.addRow(red);							
						}
					}
				}
				
				//kreiranje rekapitulativne stavke BONUS
				if ((pom_smjene.getDoubleAtCol(i, "IZNOSRAB")-pom_smjene.getDoubleAtCol(i, "IZNOSRABREG"))!=0)
				{
					// Rabat not counted in IZNOSRABREG is debited to KONTID5, and no credit rows
					// are added for it. Example: IZNOSRAB 50, of which 30 comes from customers
					// above 69999, gives 20 here and 30 in the next row. Documents without a
					// customer count here, because their NULL komt.sifra fails the comparison.
					rbrw++;
					Vector red = new Vector();
					red.add(0);
					red.add(0);
					red.add("GR");
					red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
					red.add(0);
					red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
					red.add(rbrw);
					red.add(c_veza.getIntAtCol("VRSTA"));
					red.add(pom_smjene.getDateAtCol(i, "DPO"));
					red.add(pumpa);
					red.add(0);
					red.add(0);
					red.add(0);
					//OPIS
					red.add(c_veza.getStringAtCol("OPIS")+"-BONUS");
					//PRONALAZAK KONTA via KONTID5 iz VEZE
					red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID5"), null).getIntAtCol("KONTO"));
					red.add((pom_smjene.getDoubleAtCol(i, "IZNOSRAB")-pom_smjene.getDoubleAtCol(i, "IZNOSRABREG")));
					red.add(0); //POTRAZ
					red.add(pom_smjene.getDateAtCol(i, "DPO")); //VALUTA
					//RACUN
					red.add(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()));	
					red.add(0); //DATN
					//PRONALAZAK KONTA via KONTID5 iz VEZE
					red.add(c_veza.getIntAtCol("KONTID5"));
					//KOMTID na osnovu sifre pumpe
					red.add(DataCollector.vratiKursorZa("SELECT ID FROM komt WHERE SIFRAP= "+Procedure.sifra_preduzeca+" and SIFRA = "+pumpa, null).getIntAtCol("ID"));
					//PROMETID
					red.add(TextUtil.padLeft(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()),5,"7").substring(0,5)+TextUtil.padLeft(pom_smjene.getStringAtCol(i, "OPIS"),3,"0").substring(0,3)+pumpa);
					//PDV
					if (Opcije.verzija.equalsIgnoreCase("B")) red.add("X");
					if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); //KOMPENZACIJA
					knjizenje.addRow(red);
				}
				
				//kreiranje rekapitulativne stavke BONUS REG
				if (pom_smjene.getDoubleAtCol(i, "IZNOSRABREG")!=0)
				{
					// The rabat of customers whose code exceeds 69999 is debited to KONTID7.
					rbrw++;
					Vector red = new Vector();
					red.add(0);
					red.add(0);
					red.add("GR");
					red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
					red.add(0);
					red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
					red.add(rbrw);
					red.add(c_veza.getIntAtCol("VRSTA"));
					red.add(pom_smjene.getDateAtCol(i, "DPO"));
					red.add(pumpa);
					red.add(0);
					red.add(0);
					red.add(0);
					//OPIS
					red.add(c_veza.getStringAtCol("OPIS")+"-BONUS REG.");
					//PRONALAZAK KONTA via KONTID7 iz VEZE
					red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID7"), null).getIntAtCol("KONTO"));
					red.add(pom_smjene.getDoubleAtCol(i, "IZNOSRABREG"));
					red.add(0); //POTRAZ
					red.add(pom_smjene.getDateAtCol(i, "DPO")); //VALUTA
					//RACUN
					red.add(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()));	
					red.add(0); //DATN
					//PRONALAZAK KONTA via KONTID7 iz VEZE
					red.add(c_veza.getIntAtCol("KONTID7"));
					//KOMTID na osnovu sifre pumpe
					red.add(DataCollector.vratiKursorZa("SELECT ID FROM komt WHERE SIFRAP= "+Procedure.sifra_preduzeca+" and SIFRA = "+pumpa, null).getIntAtCol("ID"));
					//PROMETID
					red.add(TextUtil.padLeft(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()),5,"7").substring(0,5)+TextUtil.padLeft(pom_smjene.getStringAtCol(i, "OPIS"),3,"0").substring(0,3)+pumpa);
					//PDV
					if (Opcije.verzija.equalsIgnoreCase("B")) red.add("X");
					if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); //KOMPENZACIJA
					knjizenje.addRow(red);
				}
				
				//kreiranje rekapitulativne stavke REGRES
				if  (pom_smjene.getDoubleAtCol(i, "AVANS") != 0)
				{
					// The summed AVANS is debited to KONTID6 with "-REGRES". It is the same amount
					// the shift query took off the payment totals.
					rbrw++;
					Vector red = new Vector();
					red.add(0);
					red.add(0);
					red.add("GR");
					red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
					red.add(0);
					red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
					red.add(rbrw);
					red.add(c_veza.getIntAtCol("VRSTA"));
					red.add(pom_smjene.getDateAtCol(i, "DPO"));
					red.add(pumpa);
					red.add(0);
					red.add(0);
					red.add(0);
					//OPIS
					red.add(c_veza.getStringAtCol("OPIS")+"-REGRES");
					//PRONALAZAK KONTA via KONTID6 iz VEZE
					red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID6"), null).getIntAtCol("KONTO"));
					red.add(pom_smjene.getDoubleAtCol(i, "AVANS"));
					red.add(0); //POTRAZ
					red.add(pom_smjene.getDateAtCol(i, "DPO")); //VALUTA
					//RACUN
					red.add(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()));	
					red.add(0); //DATN
					//PRONALAZAK KONTA via KONTID6 iz VEZE
					red.add(c_veza.getIntAtCol("KONTID6"));
					//KOMTID na osnovu sifre pumpe
					red.add(DataCollector.vratiKursorZa("SELECT ID FROM komt WHERE SIFRAP= "+Procedure.sifra_preduzeca+" and SIFRA = "+pumpa, null).getIntAtCol("ID"));
					//PROMETID
					red.add(TextUtil.padLeft(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()),5,"7").substring(0,5)+TextUtil.padLeft(pom_smjene.getStringAtCol(i, "OPIS"),3,"0").substring(0,3)+pumpa);
					//PDV
					if (Opcije.verzija.equalsIgnoreCase("B")) red.add("X");
					if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); //KOMPENZACIJA
					knjizenje.addRow(red);
				}
				
				//dodavanje stavki za placeni PDV sa obrtnim mehanizmom
				for (int j=0; j<pom_total.getRowCount(); j++)
				{
					// For each warehouse with GOTOVINAPDV, this adds a debit on KONTID8 and an
					// equal credit on KONTID9, so the pair nets to zero.
					if (pom_total.getDoubleAtCol(j, "GOTOVINAPDV")!=0)
					{
						//dugovna strana obrtnog sa pazarom
						rbrw++;
						Vector red = new Vector();
						red.add(pom_total.getIntAtCol(j,"SKLAID"));
						red.add(0);
						red.add("GR");
						red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
						red.add(0);
						red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
						red.add(rbrw);
						red.add(c_veza.getIntAtCol("VRSTA"));
						red.add(pom_smjene.getDateAtCol(i, "DPO"));
						red.add(0);
						//ORGID
						red.add(DataCollector.vratiKursorZa("SELECT ID FROM org WHERE SIFRAP= "+Procedure.sifra_preduzeca+" and SIFRA = "+pom_total.getIntAtCol(j,"SIFRAS"), null).getIntAtCol("ID"));
						//RJID
						red.add(0);
						//MJESTOTROSKAID
						red.add(0);
						red.add(c_veza.getStringAtCol("OPIS"));
						//PRONALAZAK KONTA, via KONTID8 iz VEZE
						red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID8"), null).getIntAtCol("KONTO"));
						//DUGUJE
						red.add(pom_total.getDoubleAtCol(j, "GOTOVINAPDV")); 
						red.add(0);
						red.add(pom_smjene.getDateAtCol(i, "DPO")); //VALUTA
						//RACUN
						red.add(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()));	
						red.add(0); //DATN
						//PRONALAZAK KONTA, via KONTID8 iz VEZE
						red.add(c_veza.getIntAtCol("KONTID8"));
						//KOMTID
						red.add(0);
						//PROMETID
						red.add(TextUtil.padLeft(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()),5,"7").substring(0,5)+TextUtil.padLeft(pom_smjene.getStringAtCol(i, "OPIS"),3,"0").substring(0,3)+pumpa);
						//PDV
						if (Opcije.verzija.equalsIgnoreCase("B")) red.add("X");						
						if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); //KOMPENZACIJA
						knjizenje.addRow(red);
						
						//potrazna strana od uplate
						rbrw++;
						red = new Vector();
						red.add(pom_total.getIntAtCol(j,"SKLAID"));
						red.add(0);
						red.add("GR");
						red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
						red.add(0);
						red.add((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate());
						red.add(rbrw);
						red.add(c_veza.getIntAtCol("VRSTA"));
						red.add(pom_smjene.getDateAtCol(i, "DPO"));
						red.add(0);
						//ORGID
						red.add(DataCollector.vratiKursorZa("SELECT ID FROM org WHERE SIFRAP= "+Procedure.sifra_preduzeca+" and SIFRA = "+pom_total.getIntAtCol(j,"SIFRAS"), null).getIntAtCol("ID"));
						//RJID
						red.add(0);
						//MJESTOTROSKAID
						red.add(0);
						red.add(c_veza.getStringAtCol("OPIS"));
						//PRONALAZAK KONTA via KONTID9 iz VEZE
						red.add(DataCollector.vratiKursorZa("SELECT KONTO FROM kont WHERE ID = "+c_veza.getIntAtCol("KONTID9"), null).getIntAtCol("KONTO"));
						red.add(0); //DUGUJE
						red.add(pom_total.getDoubleAtCol(j, "GOTOVINAPDV")); //POTRAZ
						red.add(pom_smjene.getDateAtCol(i, "DPO")); //VALUTA
						//RACUN
						red.add(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()));	
						red.add(0); //DATN
						//PRONALAZAK KONTA, via KONTID9 iz VEZE
						red.add(c_veza.getIntAtCol("KONTID9"));
						//KOMTID
						red.add(0);
						//PROMETID
						red.add(TextUtil.padLeft(""+((pom_smjene.getDateAtCol(i, "DPO").getMonth()+1)*100+pom_smjene.getDateAtCol(i, "DPO").getDate()),5,"7").substring(0,5)+TextUtil.padLeft(pom_smjene.getStringAtCol(i, "OPIS"),3,"0").substring(0,3)+pumpa);
						//PDV
						if (Opcije.verzija.equalsIgnoreCase("B")) red.add("X");
						if (Opcija.ukljuceno(Opcija.ICM)) red.add(10, 0); //KOMPENZACIJA
						knjizenje.addRow(red);
					}
				}
			}
			// Renumbers RBR by NALOG. Consecutive rows with the same NALOG count up by one. At
			// each change the count restarts after the highest RED already stored in nal for that
			// company, NALOG and, when fin_vk is set, VRSTA. nalogw starts at 0, which no
			// month*100+day equals, so the first row always does the lookup. Example: if nal holds
			// RED up to 12 for NALOG 307, its new rows get 13, 14 and so on.
			int rbrw=0;
			int nalogw=0;
			for (int i=0; i<knjizenje.getRowCount(); i++)
			{
				rbrw++;
				// Rows count as one run only while they are adjacent. A NALOG that reappears after
				// another one restarts from the stored maximum.
				if (knjizenje.getIntAtCol(i, "NALOG")!= nalogw)
				{
					rbrw=1;
					dodajUslov("SIFRA", Procedure.sifra_preduzeca);
					if (Opcije.fin_vk) dodajUslov("VRSTA", knjizenje.getIntAtCol(i, "VRSTA"));
					dodajUslov("NALOG", knjizenje.getIntAtCol(i, "NALOG"));
					CursorTableModel ctm = findCol("nal", "max(RED)RED");
					int rbr_max = 0;
					if (!ctm.isEmpty()) rbr_max = ctm.getIntAtCol("RED");
					// With no stored rows the maximum stays 0, and numbering starts at 1.
					if (rbr_max > 0)
					{
						rbrw=rbr_max+1;
					}
				}
				knjizenje.setValueAt(rbrw, i, "RBR");
				nalogw = knjizenje.getIntAtCol(i, "NALOG");
			}
			
			// The built table opens in PrikazZaKnjizenjeNovi with "GR" and the pump field. With no
			// rows, a message is shown and focus returns to the pump field.
			if (!knjizenje.isEmpty())
			{	
				PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application, knjizenje, 0, 0, "GR", 0, 0, Util.strToDate("01.01.0001"), 0, txtPumpa);			
				application.showFrame(form);
			}
			else
			{
				SwingUtil.prikaziNeispravanUnos(this, "Nema dokumenata za knjiženje!");
				SwingUtil.setFocusTo(txtPumpa);
			}
		}
	}

	protected void layoutComponentsSouth(Container aContainer)
	{
		JPanel content = createGridPane(1, 0);        
		// The single south button carries IzvStampaPodatakaAction, given this frame and the name
		// "Knjizenje".
		content.add(createButton(new IzvStampaPodatakaAction(this, "Knjizenje", "")));
		aContainer.add(content);
	}

	protected void layoutComponentsNorth(Container aContainer)
	{
		// Three labelled rows: pump code with its name, shift range, and date range. The labels
		// share width 92 so the fields line up in a column.
		JPanel panelZaPolja = createGridPane(0, 1);
		
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Pumpa:", 92));
		red.add(txtPumpa);
		red.add(txtPumpaNatpis);	
		
		panelZaPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Smjena od:", 92));
		red.add(txtOpisOd);
		red.add(SwingUtil.createJLabel("Do:", 39));
		red.add(txtOpisDo);		
		panelZaPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 92));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("Do:", 39));
		red.add(txtDatumDo);		
		panelZaPolja.add(red);

		aContainer.add(panelZaPolja);
	}
}
