/*
 * Swing report screen that lists supplier complaint lines for a date range, optionally narrowed to
 * one client (komitent) and one article. The layout methods place the input fields and buttons,
 * and saEkrana copies the field text into the komt, bar, nomen and date fields. unosIspravanDo
 * checks the fields in screen order and turns the article entry into an article code. printPressed
 * runs a numbered MySQL query into pom_kartica and fills in each row's lot names, then formats the
 * table and prepares the report. Choosing a row in edit mode opens the complaint detail screen for
 * that document line.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Izvjestaj reklamacija po komitentu i artiklu
 */

public class ReklamacijeIzvPoNomenIKomt extends IzvjestajMrezaFrame {
    private JTextField txtKomt;
    private JTextField txtKomtNaziv;
    private JTextField txtBar;
    private JTextField txtNomen;
    private JTextField txtNomenNaziv;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    /**
     * A client code of 0 means no client filter; it is 0 whenever the field is blank or not
     * numeric.
     */
    private int komt = 0;
    /**
     * An article code of 0 means no article filter in printPressed.
     */
    private int nomen = 0;
    private String bar = "";
    /**
     * Holds the last article entry already resolved, so the nomen lookup runs again only when the
     * entry changes.
     */
    private String barStari = "";
    /**
     * Both dates are parsed by saEkrana and checked for null in unosIspravanDo before printPressed
     * uses them.
     */
    private Date datumOd = null;
    private Date datumDo = null;
	private static final long serialVersionUID = 1L;

    public ReklamacijeIzvPoNomenIKomt(Application aApp) {
        super(aApp, 970, 420);
        setTitle(Nazivi.Izvještaj(false)+" reklamacije po komitentu i artiklu");
        // The text fields must already exist here, so they are created during the super
        // constructor call. The default range covers the whole year in Procedure.godina_preduzeca.
        txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
        // dodela modela tabeli
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    protected void initComponents() {
        // Every editable field gets a ProveraUnosaListener on this frame, which routes focus
        // changes into validation.
        txtKomt = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtKomt.setDocument(new NumberDocument(7));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        txtKomtNaziv = SwingUtil.createReadOnlyTextField(305);
        // Fills txtKomtNaziv from KOMT by SIFRA. An empty name with a nonzero code is what
        // unosIspravanDo treats as an unknown client.
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
        txtBar = SwingUtil.createSelectAllTextField(50, true);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application, potvrda));
        // txtNomen and txtNomenNaziv are read-only because unosIspravanDo fills them after
        // resolving txtBar.
        txtNomen = SwingUtil.createReadOnlyTextField(60);
        txtNomenNaziv = SwingUtil.createReadOnlyTextField(245);
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

	/**
	 * Empty, so nothing is placed on the west side of this screen.
	 */
	protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsCenter(Container aContainer) {
        // Single-column grid with three flow rows: client, article and date range.
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 120));
        row.add(txtKomt);
        row.add(txtKomtNaziv);
            content.add(row);
        row = createFlowPane();
            row.add(SwingUtil.createJLabel("Artikal:", 120));
            row.add(txtBar);
            row.add(txtNomen);
            row.add(txtNomenNaziv);
            content.add(row);
        row = createFlowPane();
            row.add(SwingUtil.createJLabel("Datum od:", 120));
            row.add(txtDatumOd);
            row.add(SwingUtil.createJLabel("do:",20));
            row.add(txtDatumDo);
            content.add(row);
        aContainer.add(content);
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(0, 1);
        panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false)+" reklamacije", "ReklamacijaPoKomtArt")));
        aContainer.add(panelDugmad);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panel = createGridPane(0, 1);
        JPanel red = createFlowPane();
            // Print button bound to txtKomt.
            red.add(createButton(new StampacAction(this, "Štampač", txtKomt)));
            panel.add(red);
        aContainer.add(panel);
    }

    @Override
    public void saEkrana() {
        // Blank or non-numeric text gives 0 rather than an exception.
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        // A blank article entry becomes "0", so later parsing gives article code 0, meaning no
        // filter.
        bar = ((txtBar.getText().trim().length() > 0) ? txtBar.getText().trim() : "0");
        nomen = NumberUtil.strToIntDef(txtNomen.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtKomt) return true;
        // A nonzero code with no name means the name lookup found no such client.
        if ((komt != 0) && (txtKomtNaziv.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }
        if (aControl == txtBar) return true;
        // umesto nomen na ovom mestu moze biti i barkod, ako se koristi citac barkoda...
        if (txtBar.getText().length() > 0) {
            // The comparison ignores case, so retyping the same code in different case does not
            // trigger a new lookup.
            if (!bar.equalsIgnoreCase(barStari)) {
                barStari = bar;
                // Resolves the entry (code or barcode) to an internal ID through
                // Procedure.nadjiNomenId, then reads that nomen row.
                dodajUslov("ID", Procedure.nadjiNomenId(bar));
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                nomen = result ? rs.getIntAtCol("SIFRA") : 0;
                txtNomen.setText(result ? rs.getStringAtCol("SIFRA") : "");
                txtNomenNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
                // ako artikal nije nadjen, sifra se uzima iz unosa
                if (rs.isEmpty()) {
                    // If no article is found, the entry itself is used as the code, and
                    // non-numeric text gives 0.
                    nomen = NumberUtil.strToIntDef(bar, 0);
                    txtNomen.setText("" + nomen);
                    txtNomenNaziv.setText("");
                }
            }
        } else {
            // A blank entry resets the stored value, so the next nonblank entry is always looked
            // up again.
            barStari = bar; 
            nomen = NumberUtil.strToIntDef(bar, 0);
            txtNomen.setText("" + nomen);
            txtNomenNaziv.setText("");
        }
        if (aControl == txtDatumOd) return true;
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) return true;
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates pass; only a start date after the end date is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti veći od datuma do!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        saEkrana();
        // When called from the report button, aControl matches no field, so every validation step
        // runs.
        if (!unosIspravanDo(aControl)) return;
        // sa preduzeca
        if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
        // komitent
		dodajUslov("SIFRA", komt);
        // Turns the client code into the internal ID used in the query. If no row is found, komtid
        // stays 0 and no client filter is added.
        CursorTableModel rs = findCol("komt", "ID");
        int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        //......................................................................................
		// ovde pravimo parametre
        //......................................................................................
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		// parametri upita
		ArrayList<Object> params = new ArrayList<Object>();
		// The order must match the ? placeholders: both dates first, then the client ID, then the
		// article code. Each optional value is added under the same test as its SQL fragment.
		params.add(datumOd);
		params.add(datumDo);

		if (komtid != 0)
			params.add(komtid);
		
		if (nomen != 0)
			params.add(nomen);

		// The outer query numbers rows with user variable @a, reset to 0 by the derived table.
		// Three inner rows get RBR 1, 2 and 3 in inner order.
		String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.DOK, T.SIFRAK, T.KOMITENT, " +
				"T.DATUM, T.PRIJEMNI_LIST, T.RED, T.ARTIKAL, T.NAZIV_ARTIKLA,  T.LOT_BROJ, " +
				"T.REKLAMACIJAID, T.KOLICINA, T.UK_VRED_ZA_REKL, T.ODG_OSOBA " +
				" from (select @a:=0)a,(select @b:=0)b, ";

		// One row per complaint line. Lot quantities are summed and rounded to three decimals, and
		// LOT_BROJ is a blank placeholder filled after the query.
		sql += 	"(SELECT RD.DOK,K.SIFRA SIFRAK, K.NAZIV AS KOMITENT, RD.DATKREIR DATUM,P.DOK AS PRIJEMNI_LIST, RS.RBR AS RED, N.SIFRA AS ARTIKAL, N.NAZIV AS NAZIV_ARTIKLA, "+
				" ' ' as LOT_BROJ, RS.REKLAMACIJAID, ROUND(SUM(RL.KOLICINA),3)KOLICINA, RS.UK_VRED_ZA_REKL, KO.NAZIV ODG_OSOBA" +
				" FROM reklamacija_dobs AS RS" +
				" LEFT OUTER JOIN reklamacija_dob AS RD ON RD.ID=RS.REKLAMACIJAID" +
				" LEFT OUTER JOIN reklamacija_lotbr AS RL ON RS.REKLAMACIJAID=RL.REKLAMACIJAID AND RL.RBR_REKL=RS.RBR"+
				" LEFT OUTER JOIN predracs AS PS ON PS.PREDRACID=RS.PREDRACID and PS.RBR=RS.PREDRACSRBR" +
				" LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID"+
				" LEFT OUTER JOIN komt AS K ON K.ID=RD.KOMTID" +
				" LEFT OUTER JOIN nomen AS N ON N.ID=RS.NOMENID" +
				" LEFT OUTER JOIN korisnik AS KO ON KO.JAVNA=RD.SIFKORPOD";
		
		// The very large LIMIT keeps the inner ORDER BY in effect, so numbering follows client,
		// article, date and document order.
		sql +=	" WHERE RD.DATKREIR>=? AND RD.DATKREIR<=? " + " "+((komtid != 0) ? "  AND K.ID=? " : "")+
				((nomen != 0) ? "  AND N.SIFRA=? " : "") + " GROUP BY RD.DOK, RS.RBR ORDER BY K.SIFRA, N.SIFRA, RD.DATKREIR, RD.DOK LIMIT 18446744073709551615)T ORDER BY RBR"; 
		
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		
		// ------------------> Lot			
		for (int i = 0; i < pom_kartica.getRowCount(); i++){
			params = new ArrayList<Object>();
			// RED is the complaint line number RS.RBR, which matches RPL.RBR_REKL in the lot
			// query.
			params.add(pom_kartica.getIntAtCol(i, "REKLAMACIJAID"));
			params.add(pom_kartica.getIntAtCol(i, "RED"));
			
			String SQL_LIST_LOT = "SELECT RPL.RBR_LOT AS 'RBR_LOT', RPL.NAZIV AS 'NAZIV', RPL.KOLICINA AS 'KOLICINA' "+
									" from reklamacija_lotbr as RPL "+
									" LEFT OUTER JOIN reklamacija_dobs AS RS ON RS.REKLAMACIJAID=RPL.REKLAMACIJAID AND RPL.RBR_REKL=RS.RBR "+
									" WHERE RPL.REKLAMACIJAID=? and RPL.RBR_REKL=? order by RPL.RBR_LOT";
			
			CursorTableModel c_lot = DataCollector.vratiKursorZa(SQL_LIST_LOT, params);
			String pom_lot ="";
			for (int j = 0; j < c_lot.getRowCount(); j++){
				// Lot names are joined with a trailing space each, so lots A1 and B2 give "A1 B2
				// ".
				pom_lot += c_lot.getStringAtCol(j, "NAZIV")+ " ";
			}
			pom_kartica.setValueAt(pom_lot, i, "LOT_BROJ");
		}		
		// report and naslov are set before configureTable, and the title is added to paramsMap
		// before the report is prepared.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		// formatiraj tabelu kao sto treba da bude
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
    }
    
    /*
	 * Ova metoda je redefinisana zbog formatiranja tabele. Visak kolona se uklanja, guzve
	 * se uredjuju.
	 */
    @Override
    protected void configureTable() {
        // Column setup is skipped when the model has no columns, for example before any query has
        // run.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Row height scales with Procedure.fh.
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            for (int i = 0; i < tblSpisak.getColumnCount(); i++) {}
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
            SwingUtil.setColumn(tblSpisak, "DOK", 30, 40, 50);
            SwingUtil.setColumn(tblSpisak, "DATUM", 50, 60, 70);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 40, 50, 60);
            // A width of 0 hides the column from view, but it stays in the model for onItemSelect.
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PRIJEMNI_LIST","PR. LIST", 30, 40, 50);
            SwingUtil.setColumn(tblSpisak, "RED", 30, 40, 50);
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 40, 50, 60);
            SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA","NAZIV ARTIKLA", 120, 150, 170);
            SwingUtil.setColumn(tblSpisak, "LOT_BROJ", 90, 120, 140);
            // Hidden for the same reason: the value stays available in the model.
            SwingUtil.setColumn(tblSpisak, "REKLAMACIJAID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOLICINA","KOLIČINA", 30, 40, 50);
            SwingUtil.setColumn(tblSpisak, "UK_VRED_ZA_REKL","UK. VRED. ZA REKL.", 60, 70, 90);
            SwingUtil.setColumn(tblSpisak, "ODG_OSOBA","ODGOVORNA OSOBA", 90, 120, 140);
        }
        super.configureTable();
    }

    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        // Only edit-mode selection opens the detail screen; other selections are ignored.
        if (aEditMode) {			
        	// Document, client code, line and article code come from the selected model row,
        	// including the hidden client column.
        	ReklamacijeZaArtikle form = new ReklamacijeZaArtikle(this.application, pom_kartica.getIntAtCol(aRow, "DOK"), pom_kartica.getIntAtCol(aRow, "SIFRAK"), 
							pom_kartica.getIntAtCol(aRow, "RED"), pom_kartica.getIntAtCol(aRow, "ARTIKAL"));
			application.showFrame(form);
        }
    }
}
