/*
 * Builds a filtered list of route lines (linijaruta) for the screen table and a printed report.
 * The filters are warehouse, salesman, week, day, client and business unit. Each code field has a
 * read-only caption field beside it, and unosIspravanDo treats a nonzero code with an empty
 * caption as invalid. Leaving a field runs unosIspravanDo, which checks the fields before it in
 * screen order and stores the looked-up ids sklaid, komtid and poslovnaid. printPressed then adds
 * a WHERE clause for each nonzero filter, loads the rows into pom_kartica and passes them with
 * header parameters to the report preparer.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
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
import javax.swing.SwingConstants;

public class IzvjestajLinijaRuta extends IzvjestajMrezaFrame{

	private static final long serialVersionUID = 1L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtNedelja;
	private JTextField txtNedeljaNatpis;
	private JTextField txtDan;
	private JTextField txtDanNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtPoslovna;
	private JTextField txtPoslovnaNatpis;
	private JTextField txtRadiFokusa;

	/**
	 * Filter codes parsed by saEkrana, and ids found by lookups; a value of 0 means that filter is
	 * not applied.
	 */
	private int sifras = 0;
	private int sklaid = 0;
	private int putnik = 0;
	private int nedelja = 0;
	private int dan = 0;
	private int sifrak = 0;
	private int komtid = 0;
	private int poslovna = 0;
	private int poslovnaid = 0;
	
	/**
	 * Toggle for the txtRadiFokusa relay: it is false when focus should go on to the first button
	 * and true when it should come back to txtPoslovna.
	 */
	private boolean bio = false;

	public IzvjestajLinijaRuta(Application aApp) {
		super(aApp, 600, 350);
		setTitle(Nazivi.Izvještaj(false) + " linija ruta");
		unosIspravanDo(txtSifras);
		// Starts the table with an empty model, so configureTable skips column setup until a
		// report has loaded data.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		// The warehouse code is limited by NumberDocument(3); the other code fields use
		// NumberDocument(6).
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtPutnik = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(280);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
		
		txtNedelja = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtNedelja.setDocument(new NumberDocument(6));
		txtNedelja.addFocusListener(new ProveraUnosaListener(this));
		txtNedeljaNatpis = SwingUtil.createReadOnlyTextField(280);
		txtNedelja.addFocusListener(new NazivPoKljucuListener(txtNedelja, txtNedeljaNatpis, "nedelja", "SIFRA", "NAZIV"));
		txtNedelja.addKeyListener(KeyListeners.browseNedelja(txtNedelja, application));
		
		txtDan = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtDan.setDocument(new NumberDocument(6));
		txtDan.addFocusListener(new ProveraUnosaListener(this));
		txtDanNatpis = SwingUtil.createReadOnlyTextField(280);
		txtDan.addFocusListener(new NazivPoKljucuListener(txtDan, txtDanNatpis, "dan", "SIFRA", "NAZIV"));
		txtDan.addKeyListener(KeyListeners.browseDan(txtDan, application));

		txtSifrak = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.addFocusListener(new CitanjaPoRbrListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtPoslovna = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtPoslovna.setDocument(new NumberDocument(6));
		txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
		txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(280);
		txtPoslovna.addFocusListener(new NazivPoKljucuListener(txtPoslovna, txtPoslovnaNatpis, "POSLOVNA", "SIFRA", "NAZIV"));
		// komtid is still 0 here because Java passes it by value; unosIspravanDo rebinds the
		// txtPoslovna browse with the current komtid when focus reaches that field.
		txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));
		
		// A one-column field placed after txtPoslovna that only relays focus; see the
		// txtRadiFokusa branch in unosIspravanDo.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
	}


	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		panelDugmad.add(createButton(new DoActionMreza(
				this, Nazivi.Izvještaj(false) + " linija ruta", "IzvjestajLinijaRutaPiramida")));
		aContainer.add(panelDugmad);    
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

	} 


	@Override
	public void saEkrana() {
		// A blank or non-numeric field becomes 0 (the default given to strToIntDef), which turns
		// that filter off.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		nedelja = NumberUtil.strToIntDef(txtNedelja.getText().trim(), 0);
		dan = NumberUtil.strToIntDef(txtDan.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
	}


	@Override
	protected void configureTable() {
		// Columns are set up only after a query has produced a model with columns; headers are
		// renamed and three widths are given for each column.
		if(pom_kartica.getColumnCount() != 0){
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25*Procedure.fh));
			SwingUtil.setColumn(getTable(), "SIFRA_RUTE", "ŠIFRA RUTE", 50, 120, 140);
			SwingUtil.setColumn(getTable(), "RBR", 25, 40, 70);
			SwingUtil.setColumn(getTable(), "NAZIV", "KOMITENT", 100, 220, 600);
			SwingUtil.setColumn(getTable(), "MESTO", Nazivi.MJESTO(false), 70, 100, 180);
			SwingUtil.setColumn(getTable(), "ADRESA", 100, 220, 700);
			SwingUtil.setColumn(getTable(), "SIFRA_KOMT", "ŠIFRA KOMT", 63, 105, 120);
			SwingUtil.setColumn(getTable(), "NAZIV_RUTE", "NAZIV RUTE", 70, 110, 180);
			SwingUtil.setColumn(getTable(), "NAPOMENA", 100, 120, 700);
			SwingUtil.setColumn(getTable(), "RADNO_VREME", "RAD. " + Nazivi.VRIJEME(false), 70, 100, 130);
			SwingUtil.setColumn(getTable(), "VREME_ISPORUKE", "VR. ISPORUKE", 70, 110, 130);
			SwingUtil.setColumn(getTable(), "TIP_NARUDZBE", "TIP NARUDŽBE", 60, 80, 150);
		}
		super.configureTable();
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// komtid and poslovnaid are not looked up here; they keep whatever the last unosIspravanDo
		// pass stored.
		if (!unosIspravanDo(aControl))
			return;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		// An unknown or zero warehouse code leaves sklaid at 0, so no warehouse condition is added
		// below.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA"): 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty()? rs.getStringAtCol("NAZIV"): "");
		paramsMap.put("putnik", putnik != 0? "Putnik:" + putnik +" "+ txtPutnikNatpis.getText().trim(): "");
		paramsMap.put("dan", dan != 0? "Dan:" + dan + " - "+ txtDanNatpis.getText().trim(): "");
		paramsMap.put("nedelja", nedelja != 0? "Nedelja: " + nedelja + " - "+ txtNedeljaNatpis.getText().trim(): "");
		
		// Bind values are added in the same order as the optional AND clauses in the SQL (SKLAID,
		// PUTNIK, DAN, NEDELJA, KOMTID, POSLOVNAID), so every ? gets the matching value.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if (sklaid != 0)
			params.add(sklaid);
		if (putnik != 0)
			params.add(putnik);
		if (dan != 0)
			params.add(dan);
		if (nedelja != 0)
			params.add(nedelja);
		if(komtid != 0)
			params.add(komtid);
		if(poslovnaid != 0)
			params.add(poslovnaid);
		
		
		// SIFRA_RUTE zero-pads the salesman to three digits, e.g. warehouse 5, salesman 7, week 2,
		// day 3 gives 05_007_2_3. The times are padded to two digits, e.g. 8,5 to 16,30 gives
		// 08:05 - 16:30. The name comes from the client first and the business unit second, while
		// the place and address come from the business unit first. The WHERE on S.SIFRAP drops
		// lines whose route or warehouse join is NULL.
		String  sql = "select CONCAT ('0',S.SIFRA,'_',IF(R.PUTNIK<10, '00', IF(R.PUTNIK<100, '0', '')),"
				+ "R.PUTNIK,'_',R.NEDELJA,'_',R.DAN)SIFRA_RUTE, LR.RBR, IFNULL(K.NAZIV,P.NAZIV)NAZIV, IFNULL(ME.NAZIV,MEK.NAZIV) AS MESTO,"
				+ " IFNULL(P.ADRESA, K.ADRESA) AS ADRESA, CONCAT_ws (' - ',K.SIFRA,IFNULL(P.SIFRA,0))SIFRA_KOMT, R.NAZIV AS NAZIV_RUTE, LR.NAPOMENA,"
				+ " CONCAT(IF(LR.RVSATOD<10, '0', ''),LR.RVSATOD, ':', IF(LR.RVMINUTOD<10, '0', ''),LR.RVMINUTOD,' - ', IF(LR.RVSATDO<10, '0', ''),"
				+ "LR.RVSATDO, ':', IF(LR.RVMINUTDO<10, '0', ''),LR.RVMINUTDO)RADNO_VREME,"
				+ "CONCAT(IF(LR.VISATOD<10, '0',''),LR.VISATOD,':',IF(LR.VIMINUTOD<10, '0',''),LR.VIMINUTOD,' - ', IF(LR.VISATDO<10, '0',''),LR.VISATDO,':',"
				+ " IF(LR.VIMINUTDO<10, '0',''),LR.VIMINUTDO)VREME_ISPORUKE, TN.NAZIV AS 'TIP_NARUDZBE' from linijaruta as LR "
				+ " LEFT OUTER JOIN komt as K on LR.KOMTID=K.ID "
				+ " LEFT OUTER JOIN tip_narudzbe as TN on LR.TIP=TN.SIFRA"
				+ " LEFT OUTER JOIN poslovna as P on LR.POSLOVNAID=P.ID "
				+ " LEFT OUTER JOIN mesto AS ME on P.MESTO = ME.SIFRA "
				+ "  LEFT OUTER JOIN mesto AS MEK on K.MESTO = MEK.SIFRA "
				+ " LEFT OUTER JOIN ruta as R ON LR.RUTAID=R.ID"
				+" LEFT OUTER JOIN skla as S ON R.SKLAID=S.ID "
				+" WHERE S.SIFRAP=? "
				+ (sklaid != 0 ? " AND R.SKLAID=? " : "")
				+ (putnik != 0 ? " AND R.PUTNIK=? " : "")
				+ (dan != 0 ? " AND R.DAN=? " : "")
				+ (nedelja != 0 ? " AND R.NEDELJA=? " : "")
				+ (komtid != 0 ? " AND LR.KOMTID=? " : "")
				+ (poslovnaid != 0 ? " AND LR.POSLOVNAID=? " : "")
				+ "order by S.SIFRA, R.PUTNIK, R.NEDELJA, R.DAN, LR.RBR";
		
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		// Applies the column layout to the new model before the report is prepared.
		configureTable();

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);

	}
	
	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 73));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(SwingUtil.createJLabel("Putnik:", 73));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Nedjelja(false) + ":", 73));
		row.add(txtNedelja);
		row.add(txtNedeljaNatpis);
		row.add(SwingUtil.createJLabel("Dan:", 73));
		row.add(txtDan);
		row.add(txtDanNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 73));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		row.add(SwingUtil.createJLabel("Poslovna:", 73));
		row.add(txtPoslovna);
		row.add(txtPoslovnaNatpis);
		row.add(txtRadiFokusa);
		
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		row.add(SwingUtil.createJLabel("", 820, 22, Color.red));
		aContainer.add(row);
		
	}


	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		// Checks are made in screen order, and the method returns true on reaching aControl. Only
		// the fields before the one being left are checked, e.g. leaving txtPutnik checks only the
		// warehouse.
		if(aControl == txtSifras){
			return true;
		}
		
		saEkrana();
		// A nonzero warehouse code is looked up by company and code, and sklaid becomes 0 when no
		// row is found.
		if(sifras != 0){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = result ? rs.getIntAtCol("ID"): 0;
		}
		
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if(aControl == txtPutnik){
			return true;
		}
		if (putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra trgovačkog putnika!");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}
		
		if(aControl == txtNedelja){
			return true;
		}
		if (nedelja != 0 && txtNedeljaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra " + Nazivi.nedjelje(false)+ "!");
			SwingUtil.setFocusTo(txtNedelja, true);
			return false;
		}
		
		if(aControl == txtDan){
			return true;
		}
		if (dan != 0 && txtDanNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravan dan!");
			SwingUtil.setFocusTo(txtDan, true);
			return false;
		}
		
		if(aControl == txtSifrak){
			return true;
		}
		
		// The company condition is added to the client lookup only when the Opcije.komtpred option
		// is on.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		// The client id used later for the business-unit lookups and the SQL filter is refreshed
		// only when leaving fields after txtSifrak.
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID"): 0;

		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		
		// Entering the business-unit field rebinds its browse so it lists only units of the
		// current client (WHERE KOMTID=komtid).
		if(aControl == txtPoslovna){
			bio = false;
			BrowseListener.razvezi(txtPoslovna);
			BrowseListener.povezi(txtPoslovna, "POSLOVNA", "SIFRA",
					new String[]{"NAZIV"},new Object[] { "WHERE KOMTID=",komtid }, application,
					"registar.poslovne");
			return true;
		}
		
		// The business-unit caption is filled from this lookup by client id and code, so a code
		// that belongs to a different client is rejected.
		if(poslovna != 0){
			dodajUslov("KOMTID", komtid);
			dodajUslov("SIFRA", poslovna);
			rs = readTab("poslovna");
			boolean result = !rs.isEmpty();
			txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV"): "");
			poslovnaid = result ? rs.getIntAtCol("ID"): 0;
			if (txtPoslovnaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinice!");
				SwingUtil.setFocusTo(txtPoslovna, true);
				return false;
			}
		}
		
		// poslovnaid is read again by client and code and becomes 0 when no row matches.
		dodajUslov("KOMTID", komtid);
		dodajUslov("SIFRA", poslovna);
		rs = readTab("poslovna");
		poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID"): 0;
		
		// The first pass moves focus to the first button and sets bio. The next pass sends focus
		// back to txtPoslovna and clears bio, so tabbing alternates between them.
		if(aControl == txtRadiFokusa){
			if(bio==true){
				SwingUtil.setFocusTo(txtPoslovna, true);
				bio =false;
				return true;
			}
			SwingUtil.setFocusTo(super.pnlButtons.getComponent(0), true);
			bio=true;
			return true;
		}
			
		return true;
	}

}
