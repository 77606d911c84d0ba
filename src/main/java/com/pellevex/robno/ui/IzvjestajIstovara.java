/*
 * Builds a report of unloadings at ramps, per warehouse, with optional filters for warehouse, ramp
 * and a date range. saEkrana reads the screen fields and looks up the warehouse row ID.
 * unosIspravanDo calls saEkrana, checks the entries and resolves ramp names. printPressed
 * assembles a filtered SQL query and shows the resulting cursor in tblSpisak through
 * configureTable. It then prepares the report from that cursor before handing over to the parent's
 * print handling. A second constructor prefills the filters from a known warehouse, ramp and
 * delivery date.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Vraca izvjestaj rampe po skladistima
 */
public class IzvjestajIstovara extends IzvjestajMrezaFrame {
	
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtRampa;
	private JTextField txtRampaNatpis;
	
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * skla and rampa hold the codes typed by the user, where 0 means no filter. sklaid is the
	 * warehouse row ID looked up from skla, and it is sklaid, not skla, that the query binds.
	 */
	private int skla = 0;
	private int rampa = 0;
	private int sklaid = 0;
	
	private static final long serialVersionUID = 1L;
	
	public IzvjestajIstovara(Application aApp){
		super(aApp, 900,  400);
		setTitle(Nazivi.Izvještaj(false) + " istovara ");
		pack();
	}
	
	/**
	 * Proslijedjuje sifre za pretragu kao i datum od datum do da ne bi 
	 * morali da ga unosi a vec je unesen
	 * @param aSkla 
	 * @param aRampa
	 * @param datum_isporuke
	 */
	public IzvjestajIstovara(Application aApp, int aSkla, int aRampa, Date datum_isporuke){
		super(aApp, 900,  400);
		
		setTitle(Nazivi.Izvještaj(false) + " istovara ");
		
		// The caller's codes are put into the fields before odreagujZa runs on each one, so it
		// sees the new code. The single delivery date fills both ends of the range, which makes it
		// a one-day range.
		skla = aSkla;
		txtSifras.setText(skla+"");
		NazivPoKljucuListener.odreagujZa(txtSifras);
		
		rampa = aRampa;
		txtRampa.setText(rampa+"");
		NazivPoKljucuListener.odreagujZa(txtRampa);
				
		datumOd = datum_isporuke;
		txtDatumOd.setText(Util.formatDate(datumOd));
		
		datumDo = datum_isporuke;
		txtDatumDo.setText(Util.formatDate(datumDo));
		
		pack();
		SwingUtil.setFocusTo(txtDatumDo, true);
	}
	
	protected void initComponents() {
		
		txtSifras = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtSifras.setDocument(new NumberDocument(6));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		
		txtDatumDo = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		
		txtRampa = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtRampa.setDocument(new NumberDocument(11));
		txtRampa.addFocusListener(new ProveraUnosaListener(this));
		
		txtRampaNatpis = SwingUtil.createReadOnlyTextField(200);
		// sklaid is still 0 when this listener and the browse binding below are built, because an
		// int is passed by value. unosIspravanDo rebinds the browse with the looked-up ID when the
		// ramp field is left.
		txtRampa.addFocusListener(new SviPodaciZaSifruListener(this));
		txtRampa.addFocusListener(new NazivPoKljucuListener(txtRampa, txtRampaNatpis,
				"RAMPE", "SIFRA", "NAZIV", "SKLAID", sklaid));
		
		KeyListeners.poveziBrowseRampa(txtRampa,  application, sklaid, potvrda);
		
	}
	
	protected void layoutComponentsWest(Container aContainer) {
		
	}

	protected void layoutComponentsCenter(Container aContainer) {
		
		// Three label rows are stacked: warehouse, ramp and date range.
		JPanel panelPolja = createGridPane(0, 1);
		
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 107));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Rampa:", 107));
		red.add(txtRampa);
		red.add(txtRampaNatpis);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od :", 107));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("Do:", 140));
		red.add(txtDatumDo);
		panelPolja.add(red);

		aContainer.add(panelPolja);
	}
	
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		// RampePoSkladistima is the report key handed to the action.
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " istovara", "RampePoSkladistima")));
		aContainer.add(panelDugmad);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		aContainer.add(red);
	}
	
	@Override
	public void saEkrana() {
		// Blank or non-numeric codes become 0. The conditions added just before readTab scope the
		// warehouse lookup to the company and the typed code, and sklaid falls back to 0 when no
		// row matches.
		skla = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		rampa = NumberUtil.strToIntDef(txtRampa.getText().trim(), 0);
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skla);
		CursorTableModel rs = readTab("skla");
		sklaid=(!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validation runs saEkrana unless the control is txtSifras, which refreshes the fields
		// read below.
		if (!unosIspravanDo(aControl)) return;
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
     	paramsMap.put("izv_naslov", naslov);
     	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
     	
     	// Parameters are appended in the same order as the optional placeholders: warehouse ID,
     	// ramp code, then both dates. For example, skla 5, no ramp and a date range give [sklaid,
     	// datumOd, datumDo] and " AND P.SKLAID=? AND I.DATUM_ISTOVARA BETWEEN ? AND ?".
     	ArrayList<Object> params = new ArrayList<Object>();
		if(skla!=0) params.add(sklaid);
		if(rampa!=0) params.add(rampa);
		if(datumOd!=null) { 
			params.add(datumOd);
			params.add(datumDo);	
		}
		
		// WHERE 1=1 lets each optional filter start with AND. The left joins keep deliveries whose
		// ramp, document or warehouse row is missing. Rows are sorted by warehouse, ramp, then
		// unloading date, hour and minute.
		String sql = 
		"select S.SIFRA AS SIFRA_SKLA, S.NAZIV AS SKLADISTE,P.DOK ,R.SIFRA AS SIFRA_RAMPE,R.NAZIV ,I.DATUM_ISTOVARA ,CONCAT(I.ISTOVAR_SAT,':',I.ISTOVAR_MIN) VREME, KOR.IME AS SEF_MAGACINA , K.NAZIV AS KOMITENT "+
		"from isporuka AS I "+
		"LEFT OUTER JOIN rampe AS R on I.RAMPAID = R.ID "+
		"LEFT OUTER JOIN predrac AS P on P.ID = I.PREDRACID "+
		"LEFT OUTER JOIN komt AS K on K.ID = P.KOMTID "+
		"LEFT OUTER JOIN skla AS S on S.ID = P.SKLAID "+
		"LEFT OUTER JOIN korisnik AS KOR on KOR.JAVNA = S.KORISNIK "+
		"WHERE 1=1 " + (skla!=0 ? " AND P.SKLAID=?" : "")+(rampa!=0 ? " AND R.SIFRA=?" : "")+(datumOd != null ? " AND I.DATUM_ISTOVARA  BETWEEN ? AND ?  " : "")+
		" ORDER BY P.SKLAID, R.ID, I.DATUM_ISTOVARA, I.ISTOVAR_SAT, I.ISTOVAR_MIN";
       
		// The same cursor feeds the on-screen table and the report preparation.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// Configuration is skipped when the query returned no columns. Row height is 25 scaled by
		// Procedure.fh, so an fh of 1.2 gives 30. Each column gets a header and three widths.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "SIFRA_SKLA", "ŠIFRA", 50, 70, 90);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", "NAZIV_SKLADIŠTA", 100, 170, 200);
			SwingUtil.setColumn(tblSpisak, "DOK", 50, 60, 90);
			SwingUtil.setColumn(tblSpisak, "SIFRA_RAMPE", "RAMPA", 50, 60, 90);
			SwingUtil.setColumn(tblSpisak, "NAZIV", "NAZIV_RAMPE", 50, 130, 200);
			SwingUtil.setColumn(tblSpisak, "DATUM_ISTOVARA", 50, 100, 200);
			SwingUtil.setColumn(tblSpisak, "VREME", 50, 70, 90);
			SwingUtil.setColumn(tblSpisak, "KOMITENT", 100, 200, 300);
			SwingUtil.setColumn(tblSpisak, "SEF_MAGACINA", "ŠEF_MAGACINA", 100, 170, 200);
		}
		super.configureTable();
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// ne proveravaj polje ako se samo uzme
		if (aControl == txtSifras) return true;
		
		// The screen is re-read here, and a nonzero warehouse code whose name label stayed empty
		// is refused.
		saEkrana();
		if ((skla != 0) && (txtSifrasNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji korisnik pod tom sifrom!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// On leaving the ramp field only the browse binding is refreshed, so later browsing gets
		// the current warehouse ID instead of the 0 it was built with.
		if (aControl == txtRampa){
			KeyListeners.poveziBrowseRampa(txtRampa,  application, sklaid, potvrda);
			return true;
		}
		
		// With a ramp code, the name is looked up by warehouse ID and code. A ramp without a
		// warehouse is refused and its label is cleared, and a code that matches no row leaves the
		// label empty and is refused.
		if(rampa != 0){
		dodajUslov("SKLAID", sklaid);
		dodajUslov("SIFRA", rampa);
		CursorTableModel rs = readTab("rampe");
		boolean result = (!rs.isEmpty());
		txtRampaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
		
		if (rampa != 0 && skla == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište da bi ste odabrali rampu.");
			SwingUtil.setFocusTo(txtSifras, true);
			txtRampaNatpis.setText("");
			return false;
		}

		if (txtRampaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra rampe.");
			SwingUtil.setFocusTo(txtRampa, true);
			return false;
		}
		
		}
		
		// Leaving either date field is accepted as is. Only other controls, such as the report
		// button, demand datumDo once datumOd is given.
		if (aControl == txtDatumOd) return true;
		
		if (aControl == txtDatumDo) return true;
		
		if (datumOd != null && datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite i datum do");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		return true;
	}
	
	
}
