/*
 * A Swing report window that filters guest arrival notices by user code and date range, shows the
 * matching rows in the grid and prepares a printed report from them. initComponents builds the
 * input fields and the layout hooks place them. printPressed first calls unosIspravanDo, which
 * runs saEkrana, so the filter fields hold the screen values before the SQL is built. The query's
 * ? markers and its parameter list come from the same three filter values. The returned cursor is
 * shared by configureTable and the report preparation.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajNajavaGosta extends IzvjestajMrezaFrame {
	
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtKorisnik;
	private JTextField txtKorisnikNatpis;
	
	/**
	 * Filter values copied from the screen by saEkrana; a null date or a zero user code means that
	 * filter is left out of the query.
	 */
	private Date datumOd=null, datumDo=null;
	private int korisnik=0;

	private static final long serialVersionUID = 1L;

	public IzvjestajNajavaGosta(Application aApp) {
		super(aApp, 900, 400);
		setTitle( Nazivi.Izvještaj(false) + " dolaska ");
		pack();
	}
	
	@Override
	protected void initComponents() {

		txtKorisnik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new NumberDocument(6));
		
		txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(200);
		// The label field filled by this listener is what unosIspravanDo checks: a nonzero code
		// with an empty label is rejected as an unknown user.
		txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik,
				txtKorisnikNatpis, "KORISNIK", "JAVNA", "NAZIV"));

		txtKorisnik.addKeyListener(KeyListeners.browseKorisnikKadrovi(
				txtKorisnik, application, potvrda));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {

		JPanel panelPolja = createGridPane(0, 1);

		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Korisnik:", 107));
		red.add(txtKorisnik);
		red.add(txtKorisnikNatpis);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od :", 107));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("Do:", 100));
		red.add(txtDatumDo);
		panelPolja.add(red);

		aContainer.add(panelPolja);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) +" dolazaka", "IzvNajaveGosta")));

		aContainer.add(panelDugmad);
	}
	
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtKorisnik)));
		aContainer.add(red);
	}

	public void saEkrana(){
		// Blank or non-numeric text yields the default 0, which disables the user filter; for
		// example "  42 " is trimmed and gives 42.
		korisnik=NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
		// printPressed treats a date that converts to null as not entered, so an unparsable end
		// date silently widens the range to "from start date onward".
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validation also refreshes korisnik, datumOd and datumDo through saEkrana, so it must run
		// before the parameters below are read.
		if (!unosIspravanDo(aControl))
			return;

		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		// Values are added in the same order as the ? markers appended below: the user code first,
		// then the dates. Changing one list without the other shifts the bindings.
		ArrayList<Object> params = new ArrayList<Object>();
		if (korisnik != 0)
			params.add(korisnik);
		// The date range applies only when a start date is entered; the end date is bound only when entered.
		if (datumOd!=null) {
			params.add(datumOd);
			if (datumDo!=null)
				params.add(datumDo);
		}
		// The company year is appended as literal text, not bound. For example, with korisnik 5, a
		// start date and no end date, the tail is " AND KOR.JAVNA=?  AND N.DATUM >= ? " and params
		// is [5, datumOd]. With no user and no dates, only the year condition and ORDER BY remain.
		String sql = new StringBuilder(
				"select N.RBR, N.DATUM, CONCAT(N.SAT, ':', N.MIN) AS VREME, KOR.IME AS KORISNIK, K.NAZIV AS KOMITENT, N.GOST, " +
				" G.BR_LICNE , G.BR_KARTICE , G.DATUM_ODL ,CONCAT(G.VREME_SAT,':',G.VREME_MIN) VREME_ODLASKA ," +
				"N.NAPOMENA FROM najava_gosta as N"+
				" LEFT OUTER JOIN korisnik as KOR ON KOR.JAVNA=N.KORISNIK "+
				" LEFT OUTER JOIN komt as K ON K.ID=N.KOMTID"+
				" LEFT OUTER JOIN gost as G ON N.RBR=G.NAJAVA "+
				"\tWHERE N.GODINA=")
				.append(Procedure.godina_preduzeca).append(korisnik != 0 ? " AND KOR.JAVNA=? " : "")
				.append(datumOd!= null ? (datumDo != null ? " AND N.DATUM  BETWEEN ? AND ?  " : " AND N.DATUM >= ? ") : "")
				.append(" ORDER BY N.RBR").toString();
		// The cursor is stored in pom_kartica, which configureTable uses as the grid model and
		// PripremiReport uses as the report data.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		configureTable();
		PripremiReport.Pripremi(report,  pom_kartica,paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}
	
	@Override
	protected void configureTable() {
		// An empty result with no columns skips the column sizing, but the superclass
		// configuration still runs.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height is scaled by the shared Procedure.fh factor, so 25 is the unscaled
			// height.
			tblSpisak.setRowHeight((int)(25*Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 90);
			SwingUtil.setColumn(tblSpisak, "DATUM", 40, 55, 90);
			SwingUtil.setColumn(tblSpisak, "VREME", 40, 55, 90);
			SwingUtil.setColumn(tblSpisak, "KORISNIK", 40, 80, 120);
			SwingUtil.setColumn(tblSpisak, "GOST", 40, 80, 120);
			// This overload also replaces the header caption, here showing the column under a
			// shorter label.
			SwingUtil.setColumn(tblSpisak, "BR_LICNE", "LIČNA", 40, 80, 120);
			SwingUtil.setColumn(tblSpisak, "BR_KARTICE", "KARTICA", 40, 80, 120);
			SwingUtil.setColumn(tblSpisak, "DATUM_ODL", "ODLAZAK", 40, 80, 120);
			SwingUtil.setColumn(tblSpisak, "VREME_ODLASKA", "VREME", 40, 80, 120);
			SwingUtil.setColumn(tblSpisak, "NAPOMENA", 200, 250, 600);
		}
		super.configureTable();
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the user field is accepted without checks. The existence check runs only when
		// another control or the print action is validated.
		if(aControl==txtKorisnik)
			return true;
		saEkrana();
		if(korisnik!=0) {
			if(txtKorisnikNatpis.getText().length()==0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji korisnik pod tom sifrom!");
				SwingUtil.setFocusTo(txtKorisnik, true);
				return false;
			}
		}
		// Dates get no range or order check: every path past the user check returns true.
		if(aControl==txtDatumOd) 
			return true;
		if(aControl==txtDatumDo) 
			return true;	
		return true;
	}
}
