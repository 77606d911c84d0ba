/*
 * Edits which driver (a VOZILO code) is assigned to each warehouse of the current company, and
 * lists the warehouses that have one. The user types a warehouse code, and lookups fill read-only
 * fields with the warehouse and driver names. The fields sifra, naziv and vozilo carry values
 * between the screen and the RegistarFrame hooks overridden here, so saEkrana must run before any
 * read or write. Only the VOZILO column of an existing skla row is read or written; the warehouse
 * name always comes from the lookup field.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarSkladistaVozaciPetric extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Report query: the same rows as the list, plus VRSTA_SKLADISTA and MJESTO, limited to
	 * warehouses with a non-zero VOZILO. Rows marked OZNAKA 'C' are dropped unless
	 * Procedure.ovlascenje is 4, and that check is evaluated once, when the class is initialized.
	 */
	public static final String SQL_REPORT = "select S.SIFRA, S.NAZIV, S.VRSTA_SKLADISTA, S.MJESTO, S.VOZILO, V.NAZIV AS IME_VOZACA from skla as S LEFT OUTER JOIN vozila AS V ON S.VOZILO = V.SIFRA where SIFRAP=? AND VOZILO <> 0 "+
														(Procedure.ovlascenje != 4 ? " AND OZNAKA<>'C'" : "") +
														"order by SIFRA";

/**
 * Working copies of the current record, filled by saEkrana and citanje and written back by
 * naEkran; 0 in sifra or vozilo means no code.
 */
private int sifra = 0;
private String naziv = "";
private int vozilo = 0;
private JTextField txtSifra;
private JTextField txtSkladisteNatpis;
private JTextField txtVozilo;
private JTextField txtVoziloNatpis;

private DBTableModel mdlSpisak;
public static String SQL_LIST;


public RegistarSkladistaVozaciPetric(Application aApp) {
    super(aApp);
    this.setTitle("Raspored vozaca po skladistima");

    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    // Built per frame, so the OZNAKA filter reflects ovlascenje when this frame is constructed;
    // the single ? is bound to the company code in onShow.
    SQL_LIST = "select S.SIFRA, S. NAZIV, S.VOZILO, V.NAZIV AS IME_VOZACA from skla as S LEFT OUTER JOIN vozila AS V ON S.VOZILO = V.SIFRA where SIFRAP=? AND VOZILO <> 0"+
			(Procedure.ovlascenje != 4 ? " AND OZNAKA<>'C'" : "") +
			" order by S.SIFRA";
    pack();
    SwingUtil.setFocusTo(txtSifra, true);
}

protected void initComponents() {
    txtSifra = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
    txtSifra.setDocument(new NumberDocument(3));
    txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(400);
    // The lookup from SKLA.NAZIV into txtSkladisteNatpis is what unosIspravanDo relies on: an
    // empty name there is treated as an unknown warehouse code.
    txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));
    txtSifra.addKeyListener(new BrowseListener(txtSifra, "SKLA", "SIFRA", "NAZIV", application, "registar.skla"));
    txtVozilo = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
    txtVozilo.setDocument(new NumberDocument(9));
	txtVozilo.addFocusListener(new ProveraUnosaListener(this));
	txtVozilo.addFocusListener(new SviPodaciZaSifruListener(this));
	txtVoziloNatpis = SwingUtil.createReadOnlyTextField(330);
	txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
	txtVozilo.addKeyListener(new BrowseListener(txtVozilo, "VOZILA", "SIFRA", "NAZIV", application, "registar.vozila"));

	// pnlButtons must already hold a component here, otherwise getComponent(0) throws.
	txtVozilo.setNextFocusableComponent(pnlButtons.getComponent(0));
}

protected void layoutComponents(Container aContainer) {
    JPanel vPnl = createGridPane(0, 1);
    JPanel pnlR = createBorderPane();
    JPanel pnl = createFlowPane();
    pnl.add(SwingUtil.createJLabel("Šifra skladista:", 110));
    pnl.add(txtSifra);
    vPnl.add(pnl);
    pnl = createFlowPane();
    pnl.add(SwingUtil.createJLabel("Naziv skladišta:", 110));
    pnl.add(txtSkladisteNatpis);
    vPnl.add(pnl);
    pnl = createFlowPane();
    pnl.add(SwingUtil.createJLabel("Vozac:", 110));
    pnl.add(txtVozilo);
	pnl.add(txtVoziloNatpis);
    vPnl.add(pnl);
	// pnl still holds the driver row, which was just added to vPnl; a Swing component has one
	// parent, so this moves the row from vPnl to the bottom of pnlR.
	pnlR.add(pnl, BorderLayout.SOUTH);
	pnlR.add(vPnl, BorderLayout.NORTH);
	aContainer.add(pnlR);
}
public void onShow() {
    ArrayList<Object> params = new ArrayList<Object>();
    // The company code binds the single ? in SQL_LIST.
    params.add(new Integer(Procedure.sifra_preduzeca));
    mdlSpisak.setQuery(SQL_LIST, params);
    configureTable();
}
protected void configureTable() {
    // Skips column setup until the query has produced columns, so setColumn is never called with
    // column names that are absent.
    if (mdlSpisak.getColumnCount() == 0) return;
    tblSpisak.setModel(mdlSpisak);

    SwingUtil.setColumn(tblSpisak, "SIFRA", "Šif.skl", 30, 40, 50);
    SwingUtil.setColumn(tblSpisak, "NAZIV", "Skladište", 85, 300, 500);
    SwingUtil.setColumn(tblSpisak, "VOZILO", "Šif.voz", 70, 100, 130);
    SwingUtil.setColumn(tblSpisak, "IME_VOZACA", "Vozac", 85, 300, 500);
    super.configureTable();
}
public void saEkrana() {
    // Blank or non-numeric text becomes the default 0; for example, " " gives 0, which
    // unosIspravanDo rejects as a missing code.
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    // The name comes from the lookup field, not from the table; deletePressed shows it in its
    // confirmation text.
    naziv = txtSkladisteNatpis.getText().trim();
	vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
}

public void naEkran() {
    // When no record was found, the typed code is left in place and only the other fields are
    // cleared.
    if (slogPronadjen)  txtSifra.setText(String.valueOf(sifra));
    txtSkladisteNatpis.setText(slogPronadjen ? naziv : "");
	// A driver code of 0 means no driver is assigned, so the field is shown empty instead of "0".
	txtVozilo.setText(slogPronadjen ? (vozilo == 0 ? "" : vozilo + "") : "");
    // Refreshes txtVoziloNatpis for the driver code just written.
    NazivPoKljucuListener.odreagujZa(txtVozilo);
}
 public boolean unosIspravanDo(Component aControl) {

    // The first field needs no check yet.
    if (aControl == txtSifra) return true;
    saEkrana();
    if ((sifra == 0)) {
		SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
		SwingUtil.setFocusTo(txtSifra, true);
		return false;
    }
    else if ((sifra != 0) && (txtSkladisteNatpis.getText().length() == 0)) {
		SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
		SwingUtil.setFocusTo(txtSifra, true);
		return false;
    }
     else if (aControl == txtVozilo) return true;

    else if ((vozilo != 0) && (txtVoziloNatpis.getText().length() == 0)) {
			// Reached only for controls after txtVozilo. A driver of 0 is allowed, but a non-zero
			// code needs a name from the VOZILA lookup.
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozaca.");
			SwingUtil.setFocusTo(txtVozilo, true);
				return false;
	}
    return true;
}
public void deletePressed(Component aControl) {
    // Re-reads the stored record for the typed code, so the confirmation and the delete act on
    // what is in the table.
    citanje();
    if (!slogPronadjen) return;
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Skladište \"" + naziv + "\"");
    if (!potvrda) return;
    super.deletePressed(aControl);
}
public void printPressed(Component aControl) {
    Map<String,Object> paramsMap = new HashMap<String, Object>();
    // Company header values for the report layout; only the company code is passed as a query
    // parameter.
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
    paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
    paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
    paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
    paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
    paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
    paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);

    ArrayList<Object> params = new ArrayList<Object>();
    params.add(new Integer(Procedure.sifra_preduzeca));
    StampaDialog sd = new StampaDialog(application.getMainFrame(),
				       "RegistarSkladistaVozaciPetric", getTitle());
    // The report runs only if the print dialog is confirmed; the dialog's title is passed as
    // izv_naslov.
    if (sd.execute()) {
	paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
	new PokreniReport("RegistarSkladistaVozaciPetric", SQL_REPORT,
			  params, paramsMap, application,
			  sd.naStampac, sd.stampacOpciono);
    }
}

//////////////////////////////////////////////////////////////////////////////
//  Standardne metode za dalji rad ovog registra                        //////
//////////////////////////////////////////////////////////////////////////////

public boolean citanje() {
    // saEkrana runs first, so sifra holds the typed code before it is used as a condition.
    saEkrana();
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    CursorTableModel rs = readTab("skla");
    slogPronadjen = !rs.isEmpty();
    // skladiste s oznakom C vidi samo ovlascenje 4
	if (slogPronadjen && Procedure.ovlascenje != 4) {
		if (rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))
			slogPronadjen = false;
	}
    // Only VOZILO is read here; naziv keeps the value that saEkrana took from the lookup field.
    vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
    return slogPronadjen;
}

/**
 * Writes only the VOZILO column for the row keyed by company and warehouse code.
 */
public boolean upis() {
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    dodajUpis("VOZILO", vozilo);
    return insertTab("skla");
}

/**
 * Removes a driver by writing VOZILO 0 through the same insertTab call as upis. The warehouse row
 * stays in the table but drops out of the list, which shows only VOZILO <> 0.
 */
public boolean brisanje() {
    boolean result = false;
    SystemOut.println("BRISANJE BRISANJE BRISANJE...");
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifra);
    dodajUpis("VOZILO", 0);
	result = insertTab("skla");
    return result;
}

public void posleUspeleAkcije() {
    mdlSpisak.requery();
    // Sets the code to "0" before naEkran, because naEkran leaves txtSifra untouched when
    // slogPronadjen is false.
    txtSifra.setText("0");
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtSifra, true);
}

/**
 * Odreagovati na promenu selektovanog reda u JTable listi.
 *
 * @param aRow selektovani red
 * @param aColumn selektovana kolona
 * @param aEditMode ukazuje na mode rada forme
 */
public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Column 0 is S.SIFRA, the first column of SQL_LIST.
    txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    NazivPoKljucuListener.odreagujZa(txtSifra);
    // In edit mode only the warehouse name is refreshed and focus moves to the driver field;
    // otherwise the SviPodaciZaSifruListener hooks run for both the code and driver fields.
    if (aEditMode)  SwingUtil.setFocusTo(txtVozilo, true);
    else {
	SviPodaciZaSifruListener.odreagujZa(txtSifra);
	SviPodaciZaSifruListener.odreagujZa(txtVozilo);
    }
}
public void actionPerformed(ActionEvent e) {
}
}
