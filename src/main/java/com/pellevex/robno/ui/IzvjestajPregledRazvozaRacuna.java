/*
 * Builds a report window that lists printed stock documents, or their items, for one warehouse,
 * optionally narrowed by change type, a date range and the RAZMENA flag. The fields are read by
 * saEkrana, checked in screen order by unosIspravanDo, and then used by printPressed. printPressed
 * builds the report parameter map, a positional parameter list and one of two SQL queries chosen
 * by the pressed button's name. It runs the query through DataCollector, configures the result
 * table and prepares the report before handing off to the superclass. The two radio groups shape
 * both the query (GROUP BY and RAZMENA filter) and which table columns are visible.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPregledRazvozaRacuna extends IzvjestajMrezaFrame {
	
	private static final long serialVersionUID = 6247611319750472914L;

	//pretraga
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	/**
	 * Null when the matching field is empty or cannot be parsed, so the date filter is then left
	 * out of both the SQL and the parameter list.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	
	/**
	 * Taken from Procedure.godina_preduzeca in the constructor and bound to P.GODINA only when
	 * Opcije.viseGodina is set.
	 */
	private int godina = 0;
	private int sifras = 0;
	/**
	 * Database ID of the chosen warehouse row, found by saEkrana; it is 0 when no skla row
	 * matches, and it always fills the first SQL placeholder.
	 */
	private int sklaid = 0;
	/**
	 * Holds the trimmed change type from txtVrprom; the later null checks treat a null value as no
	 * change-type filter.
	 */
	private String vrprom = "";
	
	private JRadioButton radioStavke;
	private JRadioButton radioTotal;
	
	private JRadioButton radioSve;
	private JRadioButton radioZabranaMP;
	private JRadioButton radioPrenosMp;
	
	public IzvjestajPregledRazvozaRacuna(Application aApp)
	{
		super(aApp,800,350);
		setTitle("Izmjenjeni računi poslije štampe");
		// The year is read before pack(), so it is set before the window is laid out and shown.
		godina = Procedure.godina_preduzeca;
		
		pack();
	}
	
	protected void initComponents()
	{		
		txtSifras = SwingUtil.createSelectAllTextField(80,true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(420);
		// The name field doubles as a validity flag: unosIspravanDo treats an empty name as an
		// unknown warehouse code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		// Browsing is limited to warehouses whose SIFRAP equals the current company code.
		txtSifras.addKeyListener(new BrowseListener(txtSifras,"SKLA","SIFRA",new String[] {"NAZIV"},new Object[] {"WHERE SIFRAP=",Procedure.sifra_preduzeca},application,"registar.skla"));
		
		txtVrprom = SwingUtil.createSelectAllTextField(80,true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(420);
		// As with the warehouse, an empty name field later marks a non-empty change type as
		// invalid.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom,"VRSTA","VRSTA","NAZIV",application,"servis.vrste_prom"));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(80,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(80,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		radioStavke = SwingUtil.createJRadioButton("Po stavkama", true);
		radioTotal = SwingUtil.createJRadioButton("Po dokumentu", false);
		
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioZabranaMP = SwingUtil.createJRadioButton("Zabrana MP", false);
		radioPrenosMp = SwingUtil.createJRadioButton("Prenos u MP", false);
	}
	
	protected void layoutComponentsEast(Container aContainer)
	{
		JPanel content = createGridPane(0, 1);
		// Both buttons pass the same report name, but printPressed replaces it based on the
		// selected detail radio button, so only the button caption matters.
		content.add(createButton(new DoActionMreza(this, "Izmjenjeni dokumenti","IzvjestajIzmjenjeniDokPoStavkama")));
		content.add(createButton(new DoActionMreza(this, "Odštampani dokumenti","IzvjestajIzmjenjeniDokPoStavkama")));
		
		aContainer.add(content);

	}
	
	@Override
	public void saEkrana()
	{
		// A non-numeric or empty code becomes 0, which unosIspravanDo rejects.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		vrprom =TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		
		// The two conditions restrict the following readTab to the current company's warehouse
		// with this code, and sklaid becomes its ID or 0 if none is found.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID"):0;
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// Validation runs in screen order up to aControl. Leaving the first field needs no check,
		// and each later field returns as soon as the checks for earlier fields pass.
		if (aControl == txtSifras)
			return true;
		
		// Re-reads every field first, so the checks below see the current screen text and not
		// stale values.
		saEkrana();
		
		if (sifras == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		
		if (sifras != 0 && txtSifrasNatpis.getText().length()==0)
		{
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		
		
		if (txtSifrasNatpis.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this,"Unesite ispravnu sifru skladista.","Neispravan unos",JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		
		

		// When validating up to the change-type field, the method writes "IZ" into it and today's
		// date into both date fields, then accepts.
		if (aControl == txtVrprom)
		{
			txtVrprom.setText("IZ");
			txtDatumOd.setText(Util.formatDate(new Date())+"");
			txtDatumDo.setText(Util.formatDate(new Date())+"");
			
			return true;
		}
		
		// Only a non-empty change type is checked; an empty one passes and adds no filter.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu vrstu promjene !");
			SwingUtil.setFocusTo(txtVrprom,true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;
		
		if (aControl == txtDatumDo)
			return true;

		
		// The range is checked only when both dates are given.
		if (datumOd != null && datumDo != null && datumOd.after(datumDo))
		{
			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd,true);
			return false;
		}
		
		return true;
		
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		if (!unosIspravanDo(aControl))
			return;
	
		// The selected radio button decides the report layout: item-level when "Po stavkama" is
		// selected, otherwise the per-document report.
		aReport = radioStavke.isSelected()  ? "IzvjestajIzmjenjeniDokPoStavkama": "IzvjestajIzmjenjeniDok";
				
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		// Reads the warehouse row again so its code and name can go into the report header; if
		// none is found the header falls back to 0 and an empty name.
		CursorTableModel rs = readTab("skla");
		
		paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista",!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista",!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("datumOd",Util.formatDate(datumOd));
		paramsMap.put("datumDo",Util.formatDate(datumDo));
		
		
		// The order of the list must match the order of the '?' placeholders in the WHERE clause.
		// For example, with viseGodina off, no change type and both dates set, it is [sklaid,
		// datumOd, datumDo] against SKLAID=?, then BETWEEN ? AND ?.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		if (vrprom != null)
			params.add(vrprom);
		if (datumOd != null && datumDo != null)
		{
			params.add(datumOd);
			params.add(datumDo);
		}
		
		String sql = "";
			
		if (aName.equalsIgnoreCase("Izmjenjeni dokumenti"))
		{
			// The user variable @a is reset to 0 in a joined derived table and incremented once
			// per row of the ordered inner query, giving each row a running number RED starting at
			// 1.
			sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RED, T.MAGACIN, T.VRSTA, T.KOMITENT, T.DOK, T.DATUMSTAMPE, T.DATUMUPISA, T.RBR, T.ARTIKAL, T.IME FROM (SELECT @a:=0)a, (" +
					"SELECT CONCAT(S.SIFRA, ' - ', S.NAZIV) AS MAGACIN, ";
			sql += "P.VRPROM AS VRSTA, ";	
	        sql += "CONCAT(K.SIFRA, ' - ', K.NAZIV) AS KOMITENT, ";
	        sql += "P.DOK, ";
	        sql += "P.DATUMSTAMPE, ";
	        sql += "PS.DATUM_U AS DATUMUPISA, ";
	        sql += "PS.RBR, ";
	        sql += "CONCAT(N.SIFRA, ' - ', N.NAZIV) AS ARTIKAL, ";
	        sql += "KOR.IME ";
			    
	        sql += "FROM promet AS P ";
	     
			
			sql += "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID ";
	        sql += "LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID ";
			sql += "LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID ";
			sql += "LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID ";
			// Users are joined on KOR.JAVNA matching the item's SIFKOR to show who entered each
			// item.
			sql += "LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=PS.SIFKOR ";
			
			sql +=   "WHERE P.SKLAID=? "+
			(Opcije.viseGodina ? " AND P.GODINA=? " : "")+
			(vrprom != null ? " and P.VRPROM = ? "  : "") +
			(datumOd != null && datumDo != null ? " AND (P.DPO BETWEEN ? AND ?) " : "" )+
			(radioZabranaMP.isSelected() ? " AND P.RAZMENA='N' ":"")+
			(radioPrenosMp.isSelected() ? " AND P.RAZMENA='P' ":"")+
			" AND P.DATUMSTAMPE<PS.DATUM_U "+
			(radioStavke.isSelected() ? "" : " GROUP BY P.ID ")+
			"ORDER BY P.SKLAID, P.VRPROM, P.DOK, PS.RBR ASC LIMIT 18446744073709551615)T ORDER BY RED";
		}
		
		if (aName.equalsIgnoreCase("Odštampani dokumenti"))
		{
			sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RED, T.MAGACIN, T.VRSTA, T.KOMITENT, T.DOK, T.DATUMSTAMPE, T.DATUMUPISA, T.RBR, T.ARTIKAL, T.IME FROM (SELECT @a:=0)a, (" +
					"SELECT CONCAT(S.SIFRA, ' - ', S.NAZIV) AS MAGACIN, ";
			sql += "P.VRPROM AS VRSTA, ";	
	        sql += "CONCAT(K.SIFRA, ' - ', K.NAZIV) AS KOMITENT, ";
	        sql += "P.DOK, ";
	        sql += "P.DATUMSTAMPE, ";
	        sql += "PS.DATUM_U AS DATUMUPISA, ";
	        sql += "PS.RBR, ";
	        sql += "CONCAT(N.SIFRA, ' - ', N.NAZIV) AS ARTIKAL, ";
	        sql += "KOR.IME ";
			    
	        sql += "FROM promet AS P ";
			
			sql += "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID ";
	        sql += "LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID ";
			sql += "LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID ";
			sql += "LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID ";
			sql += "LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=PS.SIFKOR ";
			
			sql +=   "WHERE P.SKLAID=? "+
			(Opcije.viseGodina ? " AND P.GODINA=? " : "")+
			(vrprom != null ? " and P.VRPROM = ? "  : "") +
			(datumOd != null && datumDo != null ? " AND (P.DPO BETWEEN ? AND ?) " : "" )+
			(radioZabranaMP.isSelected() ? " AND P.RAZMENA='N' ":"")+
			(radioPrenosMp.isSelected() ? " AND P.RAZMENA='P' ":"")+
			" AND P.DATUMSTAMPE<>'0001-01-01 00:00:00' "+
			(radioStavke.isSelected() ? "" : " GROUP BY P.ID ")+
			"ORDER BY P.SKLAID, P.VRPROM, P.DOK, PS.RBR ASC LIMIT 18446744073709551615)T ORDER BY RED";
		}
			
		// params is built with the same conditions as the SQL, so the placeholder count and the
		// value count stay in step.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		
		report = aReport;
		// The title is looked up from the chosen report name and the button caption, then passed
		// to the report as izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report,aName);
		paramsMap.put("izv_naslov",naslov);
		
		// The table has to be configured before the report is prepared and the superclass print
		// runs.
		configureTable();
		
		PripremiReport.Pripremi(report, pom_kartica, paramsMap,application);
		
		super.printPressed( aControl,  aName,  aReport);
	}
	
	protected void layoutComponentsCenter(Container aContainer)
	{
		JPanel content = createGridPane(0, 1);
			
		
		JPanel row = createFlowPane();

		// Each row holds a 100-pixel label followed by its input field and, where there is one, a
		// read-only name field.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:",100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta "+ Nazivi.promjene(true),100));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:",339));
		
		row.add(txtDatumDo);
		
		content.add(row);
		
		aContainer.add(content);
	}
	

	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel panelGlavni = createGridPane(0,1);

		JPanel row = createFlowPane();
		
		
		row = createFlowPane();
		// The printer action is tied to txtSifras.
		row.add(createButton(new StampacAction(this, "Štampač",txtSifras)));
		row.add(SwingUtil.createJLabel(" ",890));
		
		panelGlavni.add(row);
		
		aContainer.add(panelGlavni);
	}
	
	
	@Override
	protected void configureTable()
	{
		// Columns are sized only when the cursor has columns. Row height scales 25 by
		// Procedure.fh, so for example fh 1.2 gives 30 pixels.
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25.0*Procedure.fh));
			SwingUtil.setColumn(tblSpisak,"RED",70,70,70);
			SwingUtil.setColumn(tblSpisak,"VRSTA",70,70,70);
			SwingUtil.setColumn(tblSpisak,"VRSTA",70,70,70);
			SwingUtil.setColumn(tblSpisak,"DOK",100,100,100);
			SwingUtil.setColumn(tblSpisak,"DATUMSTAMPE",200,200,200);
			SwingUtil.setColumn(tblSpisak,"DATUMUPISA",200,200,200);
			SwingUtil.setColumn(tblSpisak,"RBR",70,70,70);
			
			
			// In per-document mode, RBR and ARTIKAL are set to width 0, which hides the item-level
			// columns left over from the grouped rows.
			if (radioTotal.isSelected()){
				SwingUtil.setColumn(tblSpisak,"RBR",0,0,0);
				SwingUtil.setColumn(tblSpisak,"ARTIKAL",0,0,0);
			}
			
		}
		super.configureTable();
	}
	
	protected void layoutComponentsWest(Container aContainer)
	{		
		JPanel panel = createBorderPane();
		JPanel panelGlavni = createGridPane(0,1);
		JPanel panelGlavni2 = createGridPane(0, 1);
		
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		// The first group picks the detail level, read by printPressed and configureTable.
		nizopcija.add(radioStavke);
		nizopcija.add(radioTotal);
		panelGlavni.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1));
		
		ArrayList<JRadioButton> nizopcija2 = new ArrayList<JRadioButton>();
		// The second group picks the RAZMENA filter added to the WHERE clause.
		nizopcija2.add(radioSve);
		nizopcija2.add(radioZabranaMP);
		nizopcija2.add(radioPrenosMp);
		panelGlavni2.add(SwingUtil.createRadioGroupPane(nizopcija2, 3, 1));
		
		panel.add(panelGlavni, BorderLayout.NORTH);
		panel.add(panelGlavni2, BorderLayout.SOUTH);		
		
		aContainer.add(panel);
		
	}
	
}
