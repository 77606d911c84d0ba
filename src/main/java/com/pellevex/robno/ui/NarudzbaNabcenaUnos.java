/*
 * A Swing register form that stores up to four purchase prices per article in the narudba_nabcena
 * table, keyed by the article's nomen ID. The user enters a group and an article by barcode or
 * code. saEkrana reads the fields and resolves the nomen ID, citanje loads stored prices, upis
 * inserts them and brisanje deletes them. onShow reloads the list below the form, filtered by
 * company and group, with captions taken from four supplier names in narudba_dobavljaci. Without
 * the PRENOS option, buttons are removed and the price fields become read-only.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NarudzbaNabcenaUnos extends RegistarFrame {
	private static final long serialVersionUID = 3634745115642748873L;
	/*
	 * Polja registra
	 */
	private int grupa = 0;
	private String bar = "";
	/**
	 * Prices parsed from the four price fields, or loaded by citanje; text that does not parse
	 * becomes 0.
	 */
	private double nabcena1 = 0;
	private double nabcena2 = 0;
	private double nabcena3 = 0;
	private double nabcena4 = 0;
	/**
	 * Supplier names from narudba_dobavljaci, used in labels, table headers and report parameters;
	 * empty when no row exists for the company.
	 */
	private String komtnaziv1 = "";
	private String komtnaziv2 = "";
	private String komtnaziv3 = "";
	private String komtnaziv4 = "";
	/**
	 * nomenid is the key of narudba_nabcena rows; sifran is the article code shown beside the
	 * barcode and used in the delete prompt.
	 */
	private int nomenid = 0;
	private int sifran = 0;

	// -------------------------------------------------------------------------------------------
	// POLJA UNOSA
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtNabcena1;
	private JTextField txtNabcena2;
	private JTextField txtNabcena3;
	private JTextField txtNabcena4;

	//testiranje dal je drugacij BAR

	private String barStari = "";

	/**
	 * List model under the form; its query is set in onShow and re-run in posleUspeleAkcije.
	 */
	private DBTableModel mdlSpisak;

	// -----------------------------------------------------------------

	public NarudzbaNabcenaUnos(Application aApp) {
		// The price fields are assigned only in initComponents, so they must already exist when
		// this call returns for the lines below to work.
		super(aApp, 850, 400);

		// postavi title i model
		setTitle("Nabavne " + Nazivi.cijene(false) + " za narudžbe");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();


		// Without PRENOS the prices are view-only. After remove(0) the remaining buttons shift
		// left, so remove(1) drops the button that was originally third, not second.
		if(!Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("PRENOS")) {
			pnlButtons.remove(0);
			pnlButtons.remove(1);
			txtNabcena1.setEditable(false);
			txtNabcena2.setEditable(false);
			txtNabcena3.setEditable(false);
			txtNabcena4.setEditable(false);

		} 

	}

	protected void initComponents() {

		// Group code, numeric, at most 6 digits.
		txtGrupa = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupa.setDocument(new NumberDocument(6));

		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(402);
		// Pairs the group code with its read-only caption field, using the GRUPA table's SIFRA and
		// NAZIV columns.
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		// The browse list is limited to the current company's groups only when Opcije.grupapred is
		// set; otherwise no filter is passed.
		txtGrupa.addKeyListener(
				new BrowseListener(txtGrupa, "GRUPA", "SIFRA", new String[] { "NAZIV" },
						Opcije.grupapred ? new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca } : null,
						application, "registar.grupe"));

		txtBar = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		// Barcode or article code, up to 16 characters; saEkrana treats text of at most 6
		// characters as a numeric code.
		txtBar.setDocument(new StringDocument(16));

		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application, potvrda));

		// Article code and name are read-only and are filled after a successful lookup in
		// unosIspravanDo, or from a list row in onItemSelect.
		txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(350);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));

		txtNabcena1 = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtNabcena1.setDocument(new NumberDocument(8, 4));
		txtNabcena1.addFocusListener(new ProveraUnosaListener(this));
		// Only the first price field has SviPodaciZaSifruListener, the same one onItemSelect
		// triggers by hand.
		txtNabcena1.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNabcena2 = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtNabcena2.setDocument(new NumberDocument(8, 4));
		txtNabcena2.addFocusListener(new ProveraUnosaListener(this));
		txtNabcena3 = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtNabcena3.setDocument(new NumberDocument(8, 4));
		txtNabcena3.addFocusListener(new ProveraUnosaListener(this));
		txtNabcena4 = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtNabcena4.setDocument(new NumberDocument(8, 4));
		txtNabcena4.addFocusListener(new ProveraUnosaListener(this));

		
		// With PRENOS, tabbing out of the last price goes to the first button; otherwise focus
		// cycles back to txtGrupa.
		if(Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("PRENOS")) {
			txtNabcena4.setNextFocusableComponent(pnlButtons.getComponent(0));
		} else {
			txtNabcena4.setNextFocusableComponent(txtGrupa);
		}

	}

	protected void layoutComponents(Container aContainer) {

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca );
		CursorTableModel rs = readTab("narudba_dobavljaci");
		// Only the first row is used. With no row the labels end in a bare space before the colon.
		komtnaziv1 = !rs.isEmpty() ? rs.getStringAtCol("KOMT_NAZIV1") : "";
		komtnaziv2 = !rs.isEmpty() ? rs.getStringAtCol("KOMT_NAZIV2") : "";
		komtnaziv3 = !rs.isEmpty() ? rs.getStringAtCol("KOMT_NAZIV3") : "";
		komtnaziv4 = !rs.isEmpty() ? rs.getStringAtCol("KOMT_NAZIV4") : "";

		// -------------------------------------------------------------------------------------------
		// Pravljenje kontrola
		// -------------------------------------------------------------------------------------------
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:", 200));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 200));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(false) +" "+ komtnaziv1 +":", 200));
		row.add(txtNabcena1);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(false) +" "+ komtnaziv2 +":", 200));
		row.add(txtNabcena2);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(false) +" "+ komtnaziv3 +":", 200));
		row.add(txtNabcena3);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(false) +" "+ komtnaziv4 +":", 200));
		row.add(txtNabcena4);
		content.add(row);

		aContainer.add(content);
	}

	// -------------------------------------------------------------------------------------------
	// Overrajduj ne mora model da se pravi jer se tabela definise OnShow
	// -------------------------------------------------------------------------------------------

	@Override
	public void onShow() {

		// Parameters are added in placeholder order: company first when nomenpred is set, then
		// group.
		ArrayList<Object> params = new ArrayList<Object>();
		if (Opcije.nomenpred)
			params.add(Procedure.sifra_preduzeca);
		if (grupa != 0)
			params.add(grupa);
		
		// The group filter uses AND or WHERE depending on whether the company filter is present.
		// For example, nomenpred false and grupa 5 gives " WHERE G.SIFRA=? " with params [5]. Rows
		// without a matching article or group survive the outer joins but fail any WHERE on N or
		// G.
		String SQL_LIST = "select N.SIFRA ,N.FAB_BROJ,N.NAZIV ARTIKAL,N.JM, NN.NABCENA1 ,NN.NABCENA2 ,NN.NABCENA3,NN.NABCENA4 " + 
				"from narudba_nabcena as NN LEFT OUTER JOIN nomen as N ON NN.NOMENID = N.ID  " + 
				"LEFT OUTER JOIN grupa as G ON N.GRUPAID = G.ID " + 
				(Opcije.nomenpred ? " WHERE N.SIFRAP=? " : "") +
				(grupa!=0 ?  (Opcije.nomenpred ? " AND G.SIFRA=? " : " WHERE G.SIFRA=? ") : "") + " order by N.SIFRA" ;

		mdlSpisak.setQuery(SQL_LIST, params);

		// Re-reading here lets headers pick up supplier names saved after the form was built, for
		// example through NarudbaDobavljaciUnos.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		CursorTableModel rs = readTab("narudba_dobavljaci");
		komtnaziv1 = !rs.isEmpty() ? rs.getStringAtCol("KOMT_NAZIV1") : "";
		komtnaziv2 = !rs.isEmpty() ? rs.getStringAtCol("KOMT_NAZIV2") : "";
		komtnaziv3 = !rs.isEmpty() ? rs.getStringAtCol("KOMT_NAZIV3") : "";
		komtnaziv4 = !rs.isEmpty() ? rs.getStringAtCol("KOMT_NAZIV4") : "";
		
		configureTable();

	}

	@Override
	protected void configureTable() {

		// Before the first query the model has no columns, so there is nothing to size.
		if (mdlSpisak.getColumnCount() == 0)
			return;

		SwingUtil.setColumn(tblSpisak, "SIFRA", 20, 80, 150);
		SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 20, 80, 150);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", 30, 120, 220);
		SwingUtil.setColumn(tblSpisak, "JM", 20, 40, 80);
		SwingUtil.setColumn(tblSpisak, "NABCENA1", "NAB.C. "+ komtnaziv1, 20, 80, 150);
		SwingUtil.setColumn(tblSpisak, "NABCENA2", "NAB.C. "+ komtnaziv2, 20, 80, 150);
		SwingUtil.setColumn(tblSpisak, "NABCENA3", "NAB.C. "+ komtnaziv3, 20, 80, 150);
		SwingUtil.setColumn(tblSpisak, "NABCENA4", "NAB.C. "+ komtnaziv4, 20, 80, 150);
		super.configureTable();

	}

	// -------------------------------------------------------------------------------------------
	// Metode
	// -------------------------------------------------------------------------------------------
	@Override
	public void saEkrana() {
		// An empty or non-numeric group becomes 0, which means no group filter in onShow.
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		bar = txtBar.getText().trim();
		// A provisional value from short input only; it is overwritten below by the looked-up
		// code.
		sifran = (bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0);
		nabcena1 = NumberUtil.strToDoubleDef(txtNabcena1.getText().trim(), 0);
		nabcena2 = NumberUtil.strToDoubleDef(txtNabcena2.getText().trim(), 0);
		nabcena3 = NumberUtil.strToDoubleDef(txtNabcena3.getText().trim(), 0);
		nabcena4 = NumberUtil.strToDoubleDef(txtNabcena4.getText().trim(), 0);

		// The nomen ID is resolved from the barcode text. sifran then comes from that nomen row,
		// or is 0 when none matches.
		nomenid = Procedure.nadjiNomenId(bar);
		dodajUslov("ID", nomenid);
		CursorTableModel rs = findCol("nomen", "SIFRA");
		sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
	}

	// salje vrednosti na ekran
	public void naEkran() {
		// Prices show only when citanje found a row; otherwise the fields are cleared. Values
		// print as Java double text, for example 12.5.
		txtNabcena1.setText(slogPronadjen ? nabcena1+""  : "");
		txtNabcena2.setText(slogPronadjen ? nabcena2+""  : "");
		txtNabcena3.setText(slogPronadjen ? nabcena3+""  : "");
		txtNabcena4.setText(slogPronadjen ? nabcena4+""  : "");
		txtNabcena1.selectAll();
		NazivPoKljucuListener.odreagujZa(txtSifran);
	}

	// posle unosa odreaguj na sva polja unosa da li je unos ispravan, ako nije
	// vrati focus na kontrolu
	public boolean unosIspravanDo(Component aControl) {
		// Every check starts from fresh field values, which also refreshes nomenid and sifran.
		saEkrana();

		// The group needs no validation here.
		if (aControl == txtGrupa)
			return true;

		
		// If prices are editable but no supplier names exist, the supplier form is opened and this
		// frame is disposed.
		if(txtNabcena1.isEditable()) {
			if(komtnaziv1.length() == 0) {
				application.showFrame(new NarudbaDobavljaciUnos(application));
				this.dispose();
			}
		}
		
		// Leaving the article field re-runs the list query with the group just read.
		if (aControl == txtBar) {
			onShow();
			return true;
		}

		// Empty or "0" article input is rejected for every control other than txtGrupa and txtBar.
		if (bar.length() > 0 && !bar.trim().equalsIgnoreCase("0")) {
				// The lookup runs only when the bar differs from the last one checked. barStari is
				// updated before the lookup and cleared when it fails.
				if (!(bar.equalsIgnoreCase(barStari))) {
					barStari = bar;
					dodajUslov("ID", Procedure.nadjiNomenId(bar));
					CursorTableModel nomen = readTab("nomen");
					boolean result = !nomen.isEmpty();
					if (!result) {
						barStari = "";
						SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla!");
						SwingUtil.setFocusTo(txtBar, true);
						return false;
					} 

					nomenid = result ? nomen.getIntAtCol("ID") : 0;
					sifran = result ? nomen.getIntAtCol("SIFRA") : 0;
					txtSifran.setText(result ? nomen.getStringAtCol("SIFRA") : "");
					txtSifranNatpis.setText(result ? nomen.getStringAtCol("NAZIV") : "");
				} 

				if (aControl == txtNabcena1)
					return true;
				if (aControl == txtNabcena2)
					return true;
				if (aControl == txtNabcena3)
					return true;
				if (aControl == txtNabcena4)
					return true;
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla!");
			SwingUtil.setFocusTo(txtBar, true); 
			return false;
		}
		// Any other control passes once the article check succeeds.
		return true;
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// citanje re-reads the screen and the stored row. Deletion goes ahead only for an existing
		// row that the user confirms by article code.
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Artikal \"" + sifran + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aKontrola);
	}

	public void printPressed(Component aKontrola) {
		Map<String, Object> paramsMap = new HashMap<>();
		// Report parameters: the company name, the four price captions and, later, the title
		// chosen in the dialog.
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("nabcenakomt1", "N.C. "+ komtnaziv1);
		paramsMap.put("nabcenakomt2", "N.C. "+ komtnaziv2);
		paramsMap.put("nabcenakomt3", "N.C. "+ komtnaziv3);
		paramsMap.put("nabcenakomt4", "N.C. "+ komtnaziv4);

		ArrayList<Object> params = new ArrayList<Object>();
		if (Opcije.nomenpred)
			params.add(Procedure.sifra_preduzeca);
		if (grupa != 0)
			params.add(grupa);
		
		// The same filters and parameter order as the list in onShow, so the printout matches the
		// screen.
		String SQL_LIST = "select N.SIFRA ,N.FAB_BROJ,N.NAZIV ARTIKAL,N.JM, NN.NABCENA1 ,NN.NABCENA2 ,NN.NABCENA3,NN.NABCENA4 " + 
				"from narudba_nabcena as NN LEFT OUTER JOIN nomen as N ON NN.NOMENID = N.ID  " + 
				"LEFT OUTER JOIN grupa as G ON N.GRUPAID = G.ID " + 
				(Opcije.nomenpred ? " WHERE N.SIFRAP=? " : "") +
				(grupa!=0 ?  (Opcije.nomenpred ? " AND G.SIFRA=? " : " WHERE G.SIFRA=? ") : "") + " order by N.SIFRA" ;

		// The print data is fetched separately from the list model.
		CursorTableModel ctm = DataCollector.vratiKursorZa(SQL_LIST, params);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "NarudzbaNabcena", getTitle(), ctm);
		// Cancelling the dialog stops before any report runs.
		if (!sd.execute())
			return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		new PokreniReport("NarudzbaNabcena", ctm, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}

	@Override
	public boolean citanje() {
		saEkrana();
		// Rows are matched by NOMENID only; prices come from the first returned row, or 0 when
		// none is found.
		dodajUslov("NOMENID" , nomenid);
		CursorTableModel rs = readTab("narudba_nabcena");
		slogPronadjen = !rs.isEmpty();
		nabcena1 = slogPronadjen ? rs.getDoubleAtCol("NABCENA1") : 0;
		nabcena2 = slogPronadjen ? rs.getDoubleAtCol("NABCENA2") : 0;
		nabcena3 = slogPronadjen ? rs.getDoubleAtCol("NABCENA3") : 0;
		nabcena4 = slogPronadjen ? rs.getDoubleAtCol("NABCENA4") : 0;
		return slogPronadjen;
	}

	public boolean upis() {
		// The row is written with the nomen ID as condition, the four prices and the current user
		// code.
		dodajUslov("NOMENID", nomenid);
		dodajUpis("NABCENA1", nabcena1);
		dodajUpis("NABCENA2", nabcena2);
		dodajUpis("NABCENA3", nabcena3);
		dodajUpis("NABCENA4", nabcena4);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		return insertTab("narudba_nabcena");
	}

	public boolean brisanje() {
		dodajUslov("NOMENID", nomenid);
		return deleteTab("narudba_nabcena");
	}

	// osvezi prikazane podatke, izbrisi polja unosa sto je sve razlicito od
	// koda za slog, vrati fokus na kontrolu za unos koda sloga
	@Override
	public void posleUspeleAkcije() {
		// After a save or delete the list is re-queried. Forcing slogPronadjen to false makes
		// naEkran clear the prices before focus returns to the article field.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtBar, true); 
	}

	// pritisnuto dugme ok ili dupli klik na tabeli
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is N.SIFRA. It goes into both code fields so that saEkrana resolves the article
		// from it.
		txtSifran.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtBar.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		saEkrana();
		// In edit mode focus jumps to the first price; otherwise the handling attached to
		// txtNabcena1 runs directly.
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNabcena1, true);
		} else {
			// Sve odreagovanje......
			SviPodaciZaSifruListener.odreagujZa(txtNabcena1);
		}
	}

}
