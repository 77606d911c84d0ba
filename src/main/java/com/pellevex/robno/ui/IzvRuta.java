/*
 * A route report window. The user enters a warehouse, salesman, week and day code plus a
 * route-name fragment, and each code field has a read-only name field beside it. On print,
 * saEkrana reads the inputs, unosIspravanDo checks them, and the warehouse code is resolved to its
 * row ID. A query is then built with only the filters that were filled in, and its cursor becomes
 * the table model and the report data. The parameter list and the SQL placeholders are built from
 * the same conditions, so they must stay in the same order.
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvRuta extends IzvjestajMrezaFrame {

	/** Generated serial */
	private static final long serialVersionUID = 6247611319750472914L;

	/** Text fields (input) */
	private JTextField txtSkla;
	private JTextField txtSklaNatpis;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtNedelja;
	private JTextField txtNedeljaNatpis;
	private JTextField txtDan;
	private JTextField txtDanNatpis;
	private JTextField txtNaziv;

	/**
	 * Filter values copied from the screen by saEkrana. A zero code or an empty naziv means that
	 * criterion is left out of the query; sklaid is the warehouse row ID found for skla, or 0 when
	 * none matched.
	 */
	private int skla = 0;
	private int sklaid = 0;
	private int putnik = 0;
	private int nedelja = 0;
	private int dan = 0;
	private String naziv = "";
	


	/**
	 * Konstruktor
	 */
	public IzvRuta(Application aApp) {
		super(aApp, 700, 300);
		this.setTitle(Nazivi.Izvještaj(false)+" ruta");
		unosIspravanDo(this.txtSkla);
		// The table starts with an empty model, so configureTable skips the column setup until a
		// query has filled pom_kartica with columns.
		this.pom_kartica = new CursorTableModel();
		tblSpisak.setModel(this.pom_kartica);
		pack();
	}




	@Override
	protected void initComponents() {
		txtSkla = SwingUtil.createSelectAllTextField(50, true, 4);
		// setDocument replaces the document the factory installed, so the NumberDocument set here
		// is the one that governs input.
		txtSkla.setDocument(new NumberDocument(4));
		txtSkla.addFocusListener(new ProveraUnosaListener(this));
		txtSklaNatpis = SwingUtil.createReadOnlyTextField(270);
		// The SKLA lookup fills txtSklaNatpis. unosIspravanDo treats an empty natpis next to a
		// nonzero code as an unknown warehouse.
		txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, this.application));
		//odmah dohvati sve podatke za skadiste ciju sifru unesemo
		txtSkla.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtPutnik = SwingUtil.createSelectAllTextField(50, true, 4);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(270);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, this.application));
		
		txtNedelja = SwingUtil.createSelectAllTextField(50, true, 4);
		txtNedelja.addFocusListener(new ProveraUnosaListener(this));
		txtNedelja.setDocument(new NumberDocument(3));
		txtNedelja.addKeyListener(KeyListeners.browseNedelja(txtNedelja, this.application));
		txtNedeljaNatpis = SwingUtil.createReadOnlyTextField(270);
		txtNedelja.addFocusListener(new NazivPoKljucuListener(txtNedelja, txtNedeljaNatpis, "NEDELJA", "SIFRA", "NAZIV"));
		
		txtDan = SwingUtil.createSelectAllTextField(50, true, 4);
		txtDan.addFocusListener(new ProveraUnosaListener(this));
		txtDan.setDocument(new NumberDocument(3));
		txtDan.addKeyListener(KeyListeners.browseDan(txtDan, this.application));
		txtDanNatpis = SwingUtil.createReadOnlyTextField(270);
		txtDan.addFocusListener(new NazivPoKljucuListener(txtDan, txtDanNatpis, "DAN", "SIFRA", "NAZIV"));
		
		// Free-text route name filter, later matched with LIKE and wrapped in % on both sides.
		txtNaziv = SwingUtil.createSelectAllTextField(320, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(100));
	}




	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		// Both buttons use the same on-screen criteria and differ only in the title and report
		// identifier they pass.
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false)+" ruta", "IzvjestajRuta")));

		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false)+" ruta po putniku", "IzvjestajRutaPoPutniku")));
		aContainer.add(panelDugmad);
	}




	@Override
	protected void layoutComponentsWest(Container aContainer) {}
	




	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel panelUnos = createGridPane(0, 1);

		// skladiste
		JPanel panelPom = this.createFlowPane();
		panelPom.add(SwingUtil.createJLabel("Skladište:", 59));
		panelPom.add(txtSkla);
		panelPom.add(txtSklaNatpis);
		
		panelPom.add(SwingUtil.createJLabel("Putnik:", 58));
		panelPom.add(txtPutnik);
		panelPom.add(txtPutnikNatpis);
		
		panelUnos.add(panelPom);


		panelPom = this.createFlowPane();
		panelPom.add(SwingUtil.createJLabel(Nazivi.Nedjelja(false)+":", 59));
		panelPom.add(txtNedelja);
		panelPom.add(txtNedeljaNatpis);

		panelPom.add(SwingUtil.createJLabel("Dan:", 58));
		panelPom.add(txtDan);
		panelPom.add(txtDanNatpis);
		
		panelUnos.add(panelPom);


		panelPom = this.createFlowPane();
		panelPom.add(SwingUtil.createJLabel("Naziv:", 59));
		panelPom.add(txtNaziv);
		panelUnos.add(panelPom);

		aContainer.add(panelUnos);
	}
	




	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel panelPom0 = createFlowPane();
		panelPom0.add(createButton(new StampacAction(this, "Štampač", txtSkla)));
		panelPom0.add(SwingUtil.createJLabel(" ", 755, 18, Color.red));
		aContainer.add(panelPom0);
	}




	
	//**************************************************************************
	@Override
	public void saEkrana() {		
		// The default 0 covers blank or unparsable text, and 0 is what the rest of the class reads
		// as "no filter".
		this.skla = NumberUtil.strToIntDef(this. txtSkla.getText().trim(), 0);
		this.putnik = NumberUtil.strToIntDef(this. txtPutnik.getText().trim(), 0);
		this.nedelja = NumberUtil.strToIntDef(this. txtNedelja.getText().trim(), 0);
		this.dan = NumberUtil.strToIntDef(this. txtDan.getText().trim(), 0);
		this.naziv = this. txtNaziv.getText().trim();
	}
	
	
	
	
	@Override
	protected void configureTable() {
		// The column names below must match the aliases in the SQL in printPressed, such as 'SKLA
		// NAZIV'. Renaming an alias there leaves that column without width settings.
		if (pom_kartica.getColumnCount() != 0) {
			this.tblSpisak.setModel(this.pom_kartica);
			// Row height is scaled by Procedure.fh, so 25 becomes 30 when fh is 1.2.
			this.tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			
			SwingUtil.setColumn(this.tblSpisak, "RBR", 30, 30, 40);
			SwingUtil.setColumn(this.getTable(), "SIFRA_RUTE", "ŠIFRA RUTE", 30, 40, 100);
			SwingUtil.setColumn(this.tblSpisak, "SKLA", 20, 30, 45);
			SwingUtil.setColumn(this.tblSpisak, "SKLA NAZIV", 100, 135, 160);
			SwingUtil.setColumn(this.tblSpisak, "PUTNIK", 20, 40, 56);
			SwingUtil.setColumn(this.tblSpisak, "PUTNIK NAZIV", 70, 130, 180);
			SwingUtil.setColumn(this.tblSpisak, "NEDELJA", Nazivi.NEDJELJA(false), 20, 45, 66);
			SwingUtil.setColumn(this.tblSpisak, "NEDELJA NAZIV", Nazivi.NEDJELJA(false)+" NAZIV", 50, 100, 130);
			SwingUtil.setColumn(this.tblSpisak, "DAN", 20, 30, 38);
			SwingUtil.setColumn(this.tblSpisak, "DAN NAZIV", 50, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "NAZIV RUTE", 100, 170, 200);

		}
		super.configureTable();
	}




	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Inputs are read before validation because unosIspravanDo compares the fields' values.
		// When aControl is txtSkla, the validation returns true at once and checks nothing.
		this.saEkrana();
		if (!this.unosIspravanDo(aControl)) {
			return;
		}
		
		// The warehouse row is looked up by company and code. If no row matches, sklaid stays 0
		// and the warehouse filter is dropped from the query.
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", this.skla);
		CursorTableModel rs = this.readTab("skla");
		this.sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		
		// A fresh map on each print keeps parameters from an earlier run from leaking into this
		// report.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0));
		paramsMap.put("naziv_skladista", (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : ""));
		
		// The order here mirrors the ? placeholders below. The company comes first, then each
		// optional filter in the same order as its AND clause. For example, putnik 5 and dan 2
		// give [company, 5, 2] for "S.SIFRAP = ? AND R.PUTNIK=? AND R.DAN=?".
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if (this.sklaid != 0) {
			params.add(this.sklaid);
		}
		if (this.putnik != 0) {
			params.add(this.putnik);
		}
		if (this.nedelja != 0) {
			params.add(this.nedelja);
		}
		if (this.dan != 0) {
			params.add(this.dan);
		}
		if (this.naziv.length() != 0) {
			// Surrounding the text with % lets it match anywhere in the route name.
			params.add("%"+this.naziv+"%");
		}
		// SIFRA_RUTE is '0', the warehouse code, the salesman code padded to three digits, then
		// week and day, joined by underscores. Warehouse 3, salesman 7, week 2 and day 4 give
		// "03_007_2_4". A route with no matching warehouse has a null S.SIFRAP and so fails the
		// company condition.
		String sql = "select  ROW_NUMBER() OVER (order by S.SIFRA, PU.SIFRA, N.SIFRA, D.SIFRA) as RBR, CONCAT ('0', S.SIFRA,'_', IF(R.PUTNIK < 10, '00' , IF(R.PUTNIK < 100 , '0' , '')), R.PUTNIK, '_', R.NEDELJA, '_', R.DAN)SIFRA_RUTE, S.SIFRA AS 'SKLA', S.NAZIV AS 'SKLA NAZIV' ,  R.PUTNIK AS 'PUTNIK', PU.NAZIV AS 'PUTNIK NAZIV', R.NEDELJA AS 'NEDELJA', N.NAZIV AS 'NEDELJA NAZIV',R.DAN AS 'DAN', D.NAZIV AS 'DAN NAZIV', R.NAZIV AS 'NAZIV RUTE'  from ruta as R  LEFT OUTER JOIN  skla as S on R.SKLAID = S.ID  LEFT OUTER JOIN putnik as PU on R.PUTNIK = PU.SIFRA  LEFT OUTER JOIN nedelja as N on R.NEDELJA = N.SIFRA  LEFT OUTER JOIN dan as D on R.DAN = D.SIFRA  WHERE S.SIFRAP = ? "+
						(this.sklaid != 0 ? " AND R.SKLAID=? " : "") +
						(this.putnik != 0 ? " AND R.PUTNIK=? " : "") +
						(this.nedelja != 0 ? " AND R.NEDELJA=? " : "") +
						(this.dan != 0 ? " AND R.DAN=? " : "") +
						(this.naziv.length() != 0 ? " AND R.NAZIV LIKE ? " : "")+
						" order by S.SIFRA, PU.SIFRA, N.SIFRA, D.SIFRA";
		// RBR counts the rows from 1 in the order of the sort.
		this.pom_kartica = DataCollector.vratiKursorZa("set @brojac=0", sql, params);
		// The report id and title are stored before configureTable and PripremiReport run, and the
		// title also goes into paramsMap as izv_naslov for the report layout.
		this.report = aReport;
		this.naslov = Procedure.vratiNaslovReporta(this.report, aName);
		this.paramsMap.put("izv_naslov", this.naslov);
		// configureTable must run after the new cursor is assigned so the columns it sizes exist.
		this.configureTable();
		PripremiReport.Pripremi(this.report, this.pom_kartica, this.paramsMap, application);
		
		// The superclass handling runs only after the model and report data are ready.
		super.printPressed(aControl, aName, aReport);
	}


	
	@Override 
	public boolean unosIspravanDo(Component aControl) {
		// Fields are checked in screen order up to aControl, and the method returns true on
		// reaching it. With txtNedelja, only the warehouse and salesman are checked. With any
		// other control, such as a button, all four codes are checked.
		if (aControl == this.txtSkla) {
			return true;
		}
		
		this.saEkrana();
		
		// sklaid is refreshed on every check so printPressed and later steps see the current
		// warehouse.
		if (this.skla != 0) {
			this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			this.dodajUslov("SIFRA", this.skla);
			CursorTableModel rs = this.readTab("skla");
			this.sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		}
		
		// A nonzero code with an empty name field means the lookup found nothing. The error is
		// shown, focus goes back to the field, and validation stops there.
		if (this.skla != 0 && this.txtSklaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra skladišta!");
			SwingUtil.setFocusTo(this.txtSkla, true);
			return false;
		}
		
		if (aControl == this.txtPutnik) {
			return true;
		}
		if (this.putnik != 0 && this.txtPutnikNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra trgovačkog putnika!");
			SwingUtil.setFocusTo(this.txtPutnik, true);
			return false;
		}
		
		if (aControl == this.txtNedelja) {
			return true;
		}
		if (this.nedelja != 0 && this.txtNedeljaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra "+Nazivi.nedjelje(false)+"!");
			SwingUtil.setFocusTo(this.txtNedelja, true);
			return false;
		}
		
		if (aControl == this.txtDan) {
			return true;
		}
		if (this.dan != 0 && this.txtDanNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravan dan!");
			SwingUtil.setFocusTo(this.txtDan, true);
			return false;
		}
		
		if (aControl == this.txtNaziv) {
			return true;
		}
		
		// The route name is never rejected, since any text is a valid LIKE fragment.
		return true;
	}
	
}
