/*
 * Lets the user pick a warehouse, a transaction type, an optional transfer warehouse and a
 * document. It lists that document's items with a check column and prints declaration or price
 * labels for the checked items, using one of many report layouts. unosIspravanDo checks the entry
 * fields in a fixed order, resolves the typed codes to database IDs and rebinds the document,
 * package and article browse helpers to those IDs. saEkrana copies every field into the shared
 * state fields. onShow builds and runs the item query from that state into pom_kartica, and
 * printPressed later expands pom_kartica into one report row per label copy.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * State lives in fields. Codes typed by the user (sifras, prs, artikal, dok) sit beside the
 * database IDs resolved from them (sklaid, prsid, artikalid, prometid). Every query reads the IDs,
 * so saEkrana or unosIspravanDo must run before onShow or printPressed uses them.
 */
public class DeklaracijePoKalkulaciji extends PrometFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    private int sifras = 0;
    private int prs = 0;
    /**
     * ID of the skla row whose SIFRA equals sifras within the current company, or 0 when no row
     * matches.
     */
    private int sklaid = 0;
    /**
     * ID of the transfer warehouse resolved from prs, or 0 when none is entered. The item query
     * compares P.PRSID with it directly, so 0 selects documents stored with PRSID 0.
     */
    private int prsid = 0;
    private String vrprom = "";
    /**
     * VRSTA_SKLADISTA of the main warehouse, set only in unosIspravanDo. printPressed labels
     * prices MP when it is M and VP otherwise, which includes while it is still empty.
     */
    private String vrstaSkla = "";
    private int dok = 0;
    /**
     * Starting label position on the sheet, read from txtBrojOd. printPressed inserts brojod - 1
     * empty rows before the first label.
     */
    private int brojod = 0;

    private int nomenid = 0;
    private int godina = 0;
    /**
     * FAZA value that filters document items in onShow; 0 switches that filter off.
     */
    private int paket = 0;
    private int artikal = 0;
    /**
     * Row limit for the item query, read from txtKolicina; 0 means no LIMIT clause is added.
     */
    private int kolicina = 0;
    /**
     * ID of the nomen row for artikal, or 0 when no article is entered or found; onShow then lists
     * all articles.
     */
    private int artikalid = 0;
    /**
     * ID of the promet header for the entered document, found in unosIspravanDo and passed to the
     * article browse binding. It stays 0 when no header matches.
     */
    int prometid = 0;

    /**
     * Item list shown in tblSpisak. Column O holds the print check and KOL the number of label
     * copies for the row.
     */
    CursorTableModel pom_kartica;

    private JTextField txtSifras;
    private JTextField txtPaket;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtBrojOd;
    private JTextField txtBrojDo;
    private JTextField txtBrojac;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtNomen;
    private JTextField txtNomenNatpis;
    private JTextField txtKolicina;
    /**
     * One-column helper field after the quantity. It carries the same ProveraUnosaListener as the
     * entry fields and hands focus on to the first component of the button panel.
     */
    private JTextField txtRadiFokusa;
    private JLabel lblKolicina;
    private JCheckBox txtCheckV;
    private JRadioButton radioDeklaracijeKomad;
    private JRadioButton radioDeklaracije;
    CursorTableModel naljepnicerpt;
    CursorTableModel naljepnice;

    /**
     * The table starts with an empty model, so configureTable skips column setup until a query has
     * filled pom_kartica. Focus then goes to the warehouse field, the first step of the check
     * order.
     */
    public DeklaracijePoKalkulaciji(Application aApp) {
        super(aApp, 360);

        setTitle("Deklaracije po kalkulaciji");
        // Company year, used in the year filters only when Opcije.viseGodina is set.
        godina = Procedure.godina_preduzeca;
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();

        SwingUtil.setFocusTo(txtSifras, true);

    }

    /**
     * Creates the entry fields and their listeners. The two radio buttons and the check-all box
     * all send their actions to this frame's actionPerformed.
     */
    protected void initComponents() {

        radioDeklaracijeKomad = SwingUtil.createJRadioButton(
                "Deklaracije - Jedan komad", true);
        radioDeklaracije = SwingUtil.createJRadioButton(
                "Deklaracije - Broj uzast. ponav. po količ.", false);
        radioDeklaracijeKomad.addActionListener(this);
        radioDeklaracije.addActionListener(this);

        // The check-all box starts selected, so a fresh query marks every row for printing.
        txtCheckV = SwingUtil.createJCheckBox("Označi sve");
        txtCheckV.setSelected(true);
        txtCheckV.addActionListener(this);

        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(150);
        // The name field beside the code stays empty for an unknown code, and unosIspravanDo
        // treats that emptiness as an invalid warehouse.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtVrprom = SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(150);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
                txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtPrs = SwingUtil.createSelectAllTextField(35, true, 4);
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));
        txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

        txtPrsNatpis = SwingUtil.createReadOnlyTextField(150);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs,
                prsid, "SKLA", "SIFRA", "ID"));

        txtDok = SwingUtil.createSelectAllTextField(63, true, 4);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        // Binds the document browse with the values the fields hold at this point. unosIspravanDo
        // rebinds it with the resolved warehouse, type and transfer IDs each time its checks reach
        // txtDok.
        KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);

        txtBrojOd = SwingUtil.createSelectAllTextField(35, true, 4);
        txtBrojOd.setDocument(new NumberDocument(3));

        txtBrojDo = SwingUtil.createSelectAllTextField(35, true, 4);
        txtBrojDo.setDocument(new NumberDocument(3));

        txtBrojac = SwingUtil.createSelectAllTextField(35, true, 4);
        txtBrojac.setDocument(new NumberDocument(3));

        // Placed on screen only when the BUTIK option is on. Otherwise its text stays empty, reads
        // as 0 and leaves the package filter off.
        txtPaket = SwingUtil.createSelectAllTextField(60, true, 2);
        txtPaket.addFocusListener(new ProveraUnosaListener(this));
        txtPaket.setDocument(new NumberDocument(10));


        txtNomen = SwingUtil.createSelectAllTextField(35, true, 4);
        txtNomenNatpis = SwingUtil.createReadOnlyTextField(150);
        txtNomen.addFocusListener(new ProveraUnosaListener(this));
        txtNomen.setDocument(new NumberDocument(6));
        txtNomen.addFocusListener(new NazivPoKljucuListener(txtNomen,
                txtNomenNatpis, "NOMEN", "SIFRA", "NAZIV"));

        txtKolicina = SwingUtil.createSelectAllTextField(20, true, 4);
        txtKolicina.addFocusListener(new ProveraUnosaListener(this));
        txtKolicina.setDocument(new NumberDocument(6));

        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, 4);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.setDocument(new NumberDocument(6));
        txtRadiFokusa.setBackground(pozadina);
        txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

    }

    /**
     * Top area: the check-all box and the choice between one label per item and one label per unit
     * of quantity. Below it are two rows: main warehouse, transaction type and transfer warehouse;
     * then document, optional package, article and row limit.
     */
    protected void layoutComponentsUnos(Container aContainer) {

        JPanel content = createGridPane(0, 1);
        JPanel contentRadioBatons = createGridPane(0, 1);
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();

        rBtns.add(radioDeklaracijeKomad);
        rBtns.add(radioDeklaracije);

        contentRadioBatons.add(txtCheckV);
        contentRadioBatons.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
        rBtns = new ArrayList<JRadioButton>();
        row.add(SwingUtil.createJLabel("Skladiste:", 60));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel("VrProm:", 60));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        row.add(SwingUtil.createJLabel("Pr.skl:", 60));
        row.add(txtPrs);
        row.add(txtPrsNatpis);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dokument:", 60));
        row.add(txtDok);

        // The package field joins the layout only with the BUTIK option.
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            row.add(SwingUtil.createJLabel("Paket:", 60));
            row.add(txtPaket);
        }

        row.add(SwingUtil.createJLabel("Artikal:", 183));
        row.add(txtNomen);
        row.add(txtNomenNatpis);

        lblKolicina = SwingUtil.createJLabel("Kom:", 60);
        row.add(lblKolicina);
        row.add(txtKolicina);
        row.add(txtRadiFokusa);

        content.add(row);
        aContainer.add(contentRadioBatons);
        aContainer.add(content);

    }

    /**
     * Lower area with the start-position field and two more numeric fields.
     */
    protected void layoutComponentsSaldo(Container aContainer) {

        JPanel border = createBorderPane();
        JPanel content = createGridPane(1, 1);
        JPanel content1 = createGridPane(1, 1);
        JPanel row = createFlowPane();

        content.add(row);
        border.add(content, BorderLayout.NORTH);

        row.add(SwingUtil.createJLabel("Od pozicije:", 50));
        row.add(txtBrojOd);
        row.add(SwingUtil.createJLabel("Do:", 30));
        row.add(txtBrojDo);
        row.add(SwingUtil.createJLabel("Broj uzastopnog ponavljanja artikla:", 50));
        row.add(txtBrojac);

        // Container.add takes a component out of its earlier parent, so the row first added to
        // content ends up only in content1, at the SOUTH edge.
        content1.add(row);
        border.add(content1, BorderLayout.SOUTH);
        aContainer.add(border);
    }

    /**
     * Runs the item query for the entered document, loads or appends the result into pom_kartica,
     * then sets each row's print check to the check-all state.
     */
    @Override
    public void onShow() {
        // Parameters are positional and must follow the placeholder order in SQL_LIST. The order
        // is warehouse, then year only when viseGodina adds its clause, type, document and
        // transfer warehouse, then paket twice and artikalid twice for the two "X=? OR ?=0"
        // filters.
        ArrayList params = new ArrayList();

        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);
        params.add(prsid);
        params.add(paket);
        params.add(paket);
        params.add(artikalid);
        params.add(artikalid);

        // With paket 0 the clause reads PS.FAZA=0 OR 0=0, which is true for every row, so a zero
        // value turns the filter off; artikalid works the same way. The one-piece radio replaces
        // the quantity with 1.00, so each item prints once. A nonzero kolicina such as 10 appends
        // LIMIT 10.
        String SQL_LIST = "select (0)O, PS.RBR as 'Rbr',N.NAZIV as 'Naziv',N.SIFRA as 'Sifra',N.JM,"
                + (radioDeklaracijeKomad.isSelected() ? " 1.00 AS KOL, " : " PS.KOL, ")
                + "(ROUND(PS.NABCEN,3)) as 'NabCena',(ROUND(PS.MALCEN,3)) as 'ProdCena',P.DOK "
                + "FROM promet as P "
                + "LEFT OUTER JOIN promets as PS on P.ID=PS.PROMETID "
                + "LEFT OUTER JOIN nomen as N on PS.NOMENID=N.ID "
                + "WHERE P.SKLAID=? "
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + " AND P.VRPROM=? " + "AND P.DOK=? "
                + "AND P.PRSID=? "
                + "AND ( PS.FAZA=? OR ? = 0 )"
                + "AND ( N.ID=? OR ? = 0 )"
                + "ORDER BY PS.RBR "
                + (kolicina != 0 ? "LIMIT " + kolicina : "");

        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_LIST, params, new Integer[]{0, 5});

        // When the list already has rows, the new result is appended instead of replacing it, so
        // repeated queries pile up items from several documents or articles. Only an empty list is
        // swapped for the new model.
        if (pom_kartica.getRowCount() != 0) {
            for (int i = 0; i < rs.getRowCount(); i++) {
                pom_kartica.addRow(rs.getRow(i));
            }
        } else {
            pom_kartica = rs;
        }
        // Every row, older ones included, takes the check-all state, so manual unchecking is reset
        // by each query.
        for (int i = 0; i < pom_kartica.getRowCount(); i++) {
            pom_kartica.setValueAt(txtCheckV.isSelected(), i, "O");
        }

        configureTable();
    }

    @Override
    protected void configureTable() {
        // Column setup is skipped while the model has no columns, as right after construction.
        if (pom_kartica.getColumnCount() != 0) {

            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "O", 10, 20, 50);
            SwingUtil.setColumn(tblSpisak, "Rbr", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak, "Naziv", 400, 410, 450);

            SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak, "JM", 30, 45, 55);

            SwingUtil.setColumn(tblSpisak, "KOL", 60, 80, 100);
            // Index 5 is KOL in the select order O, Rbr, Naziv, Sifra, JM, KOL; that column gets a
            // light blue StatusColumnCellRenderer.
            tblSpisak.getColumnModel().getColumn(5).setCellRenderer(
                    new StatusColumnCellRenderer(new Color(139, 213, 247)));
            SwingUtil.setColumn(tblSpisak, "NabCena", 60, 80, 100);
            SwingUtil.setColumn(tblSpisak, "ProdCena", 60, 80, 100);

            // Width 0 hides DOK in the view while printPressed can still read it from the model.
            SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
        }
        super.configureTable();
    }

    /**
     * Copies field text into the state fields, with 0 as the default for blank numeric fields. It
     * then resolves the warehouse, article and transfer warehouse codes to IDs. Each lookup adds
     * its conditions through dodajUslov right before its readTab call, and an unmatched code
     * leaves the ID at 0.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        paket = NumberUtil.strToIntDef(txtPaket.getText().trim(), 0);
        artikal = NumberUtil.strToIntDef(txtNomen.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        brojod = NumberUtil.strToIntDef(txtBrojOd.getText().trim(), 0);
        kolicina = NumberUtil.strToIntDef(txtKolicina.getText().trim(), 0);
        // The type is trimmed and upper-cased before it goes into queries and browse bindings.
        vrprom = txtVrprom.getText().trim().toUpperCase();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // The company condition on nomen is added only when Opcije.nomenpred is set, while both
        // warehouse lookups always add it.
        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", artikal);
        rs = readTab("nomen");
        artikalid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", prs);
        CursorTableModel rs1 = readTab("skla");
        prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

    }

    /**
     * Checks the fields in screen order up to aControl and returns true once aControl is reached,
     * so checking a later field repeats every earlier check. A failed check shows a message, moves
     * focus to the field at fault and returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {

        // No field comes before the warehouse, so its check passes at once; actionPerformed goes
        // through this path.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();

        ArrayList params_update = new ArrayList();
        params_update.add(Procedure.sifra_preduzeca);

        // NIJE LI UNESENA SIFRA SKLADISTA
        if (sifras == 0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // The warehouse is read again here so that VRSTA_SKLADISTA is also fetched; this is the
        // only place vrstaSkla is set.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        vrstaSkla = result ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        // An empty name field means the code did not match any warehouse.
        if (txtSifrasNatpis.getText().length() == 0) {
            // PRIKAZI PORUKU DA JE SIFRA NEISPRAVNA
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);

            return false;
        }

        if (aControl == txtVrprom) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        // NIJE LI UNESENA VRSTA PROMETA
        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prometa!");
            SwingUtil.setFocusTo(txtVrprom, true);

            return false;
        }

        if (aControl == txtPrs) {
            return true;
        }

        // Types PU and PI, in any letter case, need a transfer warehouse.
        if (prs == 0 && (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite prenosno skladište!");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }

        if (txtPrs.getText().length() == 0 && (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))) {
            // PRIKAZI PORUKU DA JE SIFRA NEISPRAVNA
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");
            SwingUtil.setFocusTo(txtPrs, true);

            return false;
        }
        // sifras is nonzero by this point, so an empty transfer field (prs 0) never trips this
        // check; it fails only when both codes are the same nonzero value.
        if (prs == sifras) {
            SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište .");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }

        // Rebinds the document browse now that sklaid, vrprom and prsid are resolved for the
        // current entries.
        if (aControl == txtDok) {
            SystemOut.println("vrprom-----------------------" + vrprom);
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);

            return true;
        }

        // BROJ DOKUMENTA 
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta!");
            SwingUtil.setFocusTo(txtDok, true);

            return false;
        }

        // Finds the promet header with the resolved IDs. The year condition is added only with
        // viseGodina, matching onShow.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel ctm = UnosFrame.findCol("promet", "ID");
        // The ID is read as a double and cast to int; it is 0 when the document does not exist.
        prometid = !ctm.isEmpty() ? (int) ctm.getDoubleAtCol("ID") : 0;

        if (aControl == txtPaket) {
            // Drops the previous package browse binding, then binds it to the FAZA values of the
            // entered document, grouped so each package appears once.
            BrowseListener.razvezi(txtPaket);
            BrowseListener.povezi(
                    txtPaket,
                    "promets AS PS",
                    "PS.FAZA",
                    new String[]{"PS.FAZA AS PAKET "},
                    new Object[]{" LEFT OUTER JOIN promet P ON P.ID=PS.PROMETID ",
                        "WHERE SKLAID=", sklaid, " AND VRPROM='", vrprom, "' AND DOK=", dok, " GROUP BY PS.FAZA"},
                    application,
                    null);
            return true;
        }

        if (aControl == txtNomen) {
            // Binds the article browse to prometid, the header found just above.
            KeyListeners.poveziBrowseArtikalDokument(txtNomen, application, prometid, potvrda);
            return true;
        }

        // In BUTIK mode the quantity label and field are made visible whatever the article value.
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            if (artikal == 0) {

                lblKolicina.setVisible(true);
                txtKolicina.setVisible(true);
            } else {
                lblKolicina.setVisible(true);
                txtKolicina.setVisible(true);
            }

            if (aControl == txtKolicina) {
                return true;
            }

        }
        return true;

    }

    /**
     * The read, show and delete hooks below do nothing; those that return a value return false.
     */
    public boolean citanjeStavke() {
        return false;
    }

    public boolean citanjeTab2() {
        return false;
    }

    public void naEkranStavku() {
    }

    public void naEkranTab2() {
    }

    public boolean brisanje() {
        return false;
    }

    @Override
    public boolean citanje() {
        return false;
    }

    public void naEkran() {
    }

    /**
     * Save acts as a refresh. It re-reads the fields, runs the item query, lays out the table and
     * returns focus to the document field for the next one, and it returns false in every case.
     */
    public boolean upis() {
        saEkrana();
        onShow();
        configureTable();
        SwingUtil.setFocusTo(txtDok, true);
        return false;
    }

    /**
     * Handles the radio buttons and the check-all box. unosIspravanDo with txtSifras returns true
     * at once, and every branch only moves focus to the warehouse field, so a new choice takes
     * effect on the next onShow.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        unosIspravanDo(txtSifras);
        if (radioDeklaracijeKomad.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }

        if (radioDeklaracije.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
        if (txtCheckV.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }

    }

    @Override
    public void deletePressed(Component aControl) {
    }

    /**
     * Builds naljepnicerpt, one row per label copy for the checked items, and passes it with
     * company parameters to the report picked in two dialogs. Cancelling the print dialog returns
     * at once, and nothing prints when the layout choice is cancelled.
     */
    @Override
    public void printPressed(Component aControl) {

        // Refreshes brojod and vrprom, both used when filling the rows below.
        saEkrana();

        StampaDialog sd = new StampaDialog(application.getMainFrame(),
                "DeklaracijeUvoznik8x3", getTitle());
        if (!sd.execute()) {
            return;
        }

        String izbor = " ";
        String report = " ";
        // Default layout list. The label strings must equal the ones compared further down, since
        // the chosen label alone selects the report.
        IzborDialog id = new IzborDialog(application.getMainFrame(),
                "Štampa deklaracija i " + Nazivi.cijena(false) + " - 10x4 kolona",
                "Štampa deklaracija - 8 redova x 3 kolone",
                "Štampa deklaracija - 13 redova x5 kolona",
                "Štampa deklaracija - 13 redova x5 kolona sa uvoznikom",
                "Štampa deklaracija - 13 redova x5-opis artikala",
                "Štampa deklaracija - 13 redova x5-" + Nazivi.cijena(false),
                "Štampa deklaracija - 10x4 kolona (brend,proizvođač,uvoznik...)",
                "Štampa " + Nazivi.cijena(false) + " - 8 redova x 6 kolone",
                "70 x 29 mm - Štampa cenovnika na nalepnicama",
                "70 x 29 mm - Štampa cenovnika na nalepnicama2",
                "30 x 40 mm - Štampa cenovnika na nalepnicama",
                "5 x 13 mm - Štampa cenovnika na nalepnicama",
                "8 x 3 - Štampa cenovnika Bar kod",
                "Štampa " + Nazivi.cijena(false) + " - 8 redova x 3 kolone");

        // The trend add-on gets a two-option list instead.
        if (Dodatak.trend()) {
            id = new IzborDialog(application.getMainFrame(),
                    "Štampa deklaracija - 13 redova x5 kolona", "30 x 40 mm - Štampa cenovnika na nalepnicama");

        }

        // For bp_petric or mk_sistemi, the first option is named after that add-on and maps to
        // DeklaracijeOpisArtikla. If trend also applies, this list wins because it is built last.
        if (Dodatak.bp_petric() || Dodatak.mk_sistemi()) {
            id = new IzborDialog(application.getMainFrame(),
                    Dodatak.bp_petric() ? "Deklaracije - mesara" : "Deklaracije - uvoz",
                    "Štampa deklaracija i " + Nazivi.cijena(false) + " - 10x4 kolona",
                    "Štampa deklaracija - 8 redova x 3 kolone",
                    "Štampa deklaracija - 13 redova x5 kolona",
                    "Štampa deklaracija - 10x4 kolona (brend,proizvođač,uvoznik...)",
                    "Štampa " + Nazivi.cijena(false) + " - 8 redova x 6 kolone",
                    "70 x 29 mm - Štampa cenovnika na nalepnicama",
                    "70 x 29 mm - Štampa cenovnika na nalepnicama2",
                    "30 x 40 mm - Štampa cenovnika na nalepnicama",
                    "5 x 13 mm - Štampa cenovnika na nalepnicama",
                    "8 x 3 - Štampa cenovnika Bar kod",
                    "Štampa " + Nazivi.cijena(false) + " - 8 redova x 3 kolone");

        }

        if (id.execute()) {

            izbor = id.izabranaOpcija();
            // These column names fix the order of values in every row vector built below. The
            // optional PAK and Trigema columns must be added under the same conditions and in the
            // same places in each row.
            Vector kolone = new Vector();
            kolone.add("Rbr");
            kolone.add("Sifra");
            kolone.add(Dodatak.trend() ? "ARTIKAL" : "Naziv");
            kolone.add("JM");
            kolone.add(Dodatak.trend() ? "NABCEN" : "NabCena");
            kolone.add(Dodatak.trend() ? "MALCEN" : "ProdCena");
            kolone.add("Uvoznik");
            kolone.add(Dodatak.trend() ? "PR_NAZIV" : "Proiz");
            kolone.add("Zemlja");
            kolone.add("Mesto");
            kolone.add("Bar_Kod");
            kolone.add("VRPROM");
            kolone.add("DOK");
            kolone.add("OPIS");
            kolone.add("ADRESA");
            kolone.add("NAZIV");
            kolone.add("MJUVOZNIK");
            kolone.add("TEL");
            kolone.add("BREND");
            kolone.add(Dodatak.trend() ? "KATBROJ" : "FAB_BROJ");
            kolone.add("OPIS1");
            if (Dodatak.siki()) {
                kolone.add("PAK");
            }
            kolone.add("VRPROM");
            if (Opcije.verzija.equalsIgnoreCase("B")) {
                if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    kolone.add("Adresap");
                    kolone.add("SifraMestaP");
                    kolone.add("MestoP");
                }

            }

            naljepnicerpt = new CursorTableModel(kolone);
            Vector red = new Vector();

            // All-null row used only as padding for positions that stay empty on the sheet.
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);
            red.add(null);

            // prazni redovi preskaču pozicije na listu prije početne pozicije
            for (int i = 0; i + 1 < brojod; i++) {

                naljepnicerpt.addRow(red);
            }

            // Company name and place act as fallbacks for an article without an importer.
            String nazivPreduzeca = Procedure.naziv_preduzeca;
            String mjestoPreduzeca = Procedure.mjesto_preduzeca;
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {

                // Only rows whose O column is checked produce labels.
                if (pom_kartica.getBooleanAtCol(i, "O")) {

                    if (Opcije.nomenpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    // Column 3 is Sifra in the list query, so the article is looked up by its code
                    // to get nomenid.
                    dodajUslov("SIFRA", pom_kartica.getValueAt(i, 3));
                    CursorTableModel rs = readTab("nomen");
                    nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                    // Three placeholders in query order: company name as the fallback importer
                    // name, company place as the fallback importer place, then the article ID.
                    ArrayList params = new ArrayList();
                    params.add(nazivPreduzeca);
                    params.add(mjestoPreduzeca);
                    params.add(nomenid);
                    // Joins importer U and producer P from komt, their places, the producer's
                    // country, brand, description and add-on columns. With TRIGEMA or msprom, the
                    // article's own country DR is preferred over the producer's country D. The
                    // text "Otisnuto na ambalaži" fills the country when no country matches, and
                    // the producer name when there is no producer.
                    String sql
                            = "select COALESCE(U.NAZIV,?)  AS 'UVOZNIK',"
                            + "COALESCE(P.NAZIV,'Otisnuto na ambalaži')  AS 'PROIZ',"
                            + (Opcije.verzija.equalsIgnoreCase("B")
                            ? (Opcija.ukljuceno(Opcija.TRIGEMA)
                            ? "P.ADRESA AS ADRESAP, M.SIFRA AS SIFRAMESTAP, M.NAZIV AS MESTOP,"
                            : "")
                            : "")
                            + (Opcija.ukljuceno(Opcija.TRIGEMA) || Dodatak.msprom() ? "COALESCE(COALESCE( DR.NAZIV, D.NAZIV,'Otisnuto na ambalaži')) AS 'ZEMLJA',"
                            + "BAR_KOD,"
                            : "COALESCE( D.NAZIV,'Otisnuto na ambalaži') AS 'ZEMLJA',"
                            + "BAR_KOD,")
                            + "COALESCE(M2.NAZIV,?)  AS 'MESTO',"
                            + "IF(N.OPISN!=0,O.NAZIV,'') OPIS,N.SIFRA,"
                            + "COALESCE(U.ADRESA,'-')  AS 'ADRESA',"
                            + "M2.NAZIV,"
                            + "COALESCE(M2.NAZIV,'-')  AS 'MJUVOZNIK',"
                            + "COALESCE(U.TEL,'-')  AS 'TEL',"
                            + "B.NAZIV BREND"
                            + (Dodatak.trend() ? ", N.KATBROJ " : ", N.FAB_BROJ ")
                            + (Dodatak.bp_petric() || Dodatak.mk_sistemi() ? ", NO.OPIS1 " : " ")
                            + (Dodatak.siki() ? ",N.PAK " : " ")
                            + "from nomen as N "
                            + "LEFT OUTER JOIN komt as U on N.UVOZNIKID=U.ID "
                            + "LEFT OUTER JOIN komt as P on N.SIFRAPRID=P.ID "
                            + "LEFT OUTER JOIN opisn as O on N.OPISN=O.SIFRA "
                            + (Dodatak.bp_petric() || Dodatak.mk_sistemi() ? "LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID " : " ")
                            + "LEFT OUTER JOIN mesto as M on P.MESTO=M.SIFRA "
                            + "LEFT OUTER JOIN mesto as M2 on U.MESTO=M2.SIFRA "
                            + "LEFT OUTER JOIN drzava as D on M.DRZAVA=D.SIFRA "
                            + (Opcija.ukljuceno(Opcija.TRIGEMA) || Dodatak.msprom() ? "LEFT OUTER JOIN drzava as DR on N.DRZAVA=DR.SIFRA " : "")
                            + "LEFT OUTER JOIN brend as B on N.BREND=B.SIFRA "
                            + "WHERE N.ID = ? ";

                    // The WHERE on N.ID gives at most one row.
                    CursorTableModel pom_dekl = DataCollector.vratiKursorZa(sql, params);

                    String uvoznik = "";
                    String proiz = "";
                    String zemlja = "";
                    String bar_kod = "";
                    String mesto = "";
                    String opis = "";
                    String adresa = "";
                    String naziv = "";
                    String mjuvoznik = "";
                    String tel = "";
                    String brend = "";
                    String fabBroj = "";
                    String opis1 = "";
                    String pak = "";

                    // Reads the single result row into the local strings; OPIS1 and PAK are read
                    // only when their columns were selected.
                    uvoznik = pom_dekl.getStringAtCol("UVOZNIK");
                    proiz = pom_dekl.getStringAtCol("PROIZ");
                    zemlja = pom_dekl.getStringAtCol("ZEMLJA");
                    bar_kod = pom_dekl.getStringAtCol("BAR_KOD");
                    mesto = pom_dekl.getStringAtCol("MESTO");
                    opis = pom_dekl.getStringAtCol("OPIS");
                    adresa = pom_dekl.getStringAtCol("ADRESA");
                    naziv = pom_dekl.getStringAtCol("NAZIV");
                    mjuvoznik = pom_dekl.getStringAtCol("MJUVOZNIK");
                    tel = pom_dekl.getStringAtCol("TEL");
                    brend = pom_dekl.getStringAtCol("BREND");
                    fabBroj = pom_dekl.getStringAtCol(Dodatak.trend() ? "KATBROJ" : "FAB_BROJ");
                    if (Dodatak.bp_petric() || Dodatak.mk_sistemi()) {
                        opis1 = pom_dekl.getStringAtCol("OPIS1");
                    }
                    if (Dodatak.siki()) {
                        pak = pom_dekl.getStringAtCol("PAK");
                    }

                    // Values are added in exactly the kolone order: position, code, name, unit,
                    // two prices, importer data, then type, document and add-on columns.
                    red = new Vector();
                    // The position is taken before the copies are added, so every copy of an item
                    // shares it. With 4 blank rows and KOL 3, all three copies get 5.
                    red.add(naljepnicerpt.getRowCount() + 1);
                    red.add(pom_kartica.getIntAtCol(i, "Sifra"));
                    red.add(pom_kartica.getStringAtCol(i, "Naziv"));
                    red.add(pom_kartica.getStringAtCol(i, "JM"));
                    red.add(pom_kartica.getDoubleAtCol(i, "NabCena"));
                    red.add(pom_kartica.getDoubleAtCol(i, "ProdCena"));
                    red.add(uvoznik);
                    red.add(proiz);

                    // Falls back to the same text as the query when the country comes back null.
                    red.add(zemlja != null ? zemlja : "Otisnuto na ambalaži");
                    red.add(mesto);
                    red.add(bar_kod);
                    red.add(vrprom);
                    red.add(pom_kartica.getIntAtCol(i, "DOK"));
                    red.add(opis);
                    red.add(adresa);
                    red.add(naziv);
                    red.add(mjuvoznik);
                    red.add(tel);
                    red.add(brend);
                    red.add(fabBroj);
                    red.add(opis1);
                    if (Dodatak.siki()) {
                        red.add(pak);
                    }
                    red.add(vrprom);

                    if (Opcije.verzija.equalsIgnoreCase("B")) {
                        if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                            // These three columns exist only in version B with TRIGEMA, the same
                            // condition that added them to kolone and to the query.
                            String adresap = pom_dekl.getStringAtCol("ADRESAP");
                            String sifraMestaP = pom_dekl.getStringAtCol("SIFRAMESTAP");
                            String MestoP = pom_dekl.getStringAtCol("MESTOP");
                            red.add(adresap);
                            red.add(sifraMestaP);
                            red.add(MestoP);
                        }

                    }

                    // KOL is cast to int, so 2.7 gives two copies and 0 or a negative value gives
                    // none; in one-piece mode KOL is always 1.00.
                    int kol = (int) pom_kartica.getDoubleAtCol(i, "KOL");

                    for (int j = 0; j < kol; j++) {
                        naljepnicerpt.addRow(red);
                    }
                }

            }
            // Company data shared by the report layouts.
            Map<String, Object> params_map = new HashMap<String, Object>();
            params_map.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            params_map.put("adresa", Procedure.adresa_preduzeca);
            params_map.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
            params_map.put("telefon_preduzeca", Procedure.telefon_preduzeca);
            params_map.put("godina_preduzeca", Procedure.godina_preduzeca);
            params_map.put("mail", Procedure.email_preduzeca);
            params_map.put("jib", Procedure.identbroj_preduzeca);
            params_map.put("pdv", Procedure.pdv_broj_preduzeca);
            params_map.put("ziro_racun", Procedure.zirorac_preduzeca);
            // The price label is MP for a warehouse of kind M and VP for anything else.
            params_map.put("label_cijena", vrstaSkla.equalsIgnoreCase("M") ? "MP " + Nazivi.Cijena(true) : "VP " + Nazivi.Cijena(true));
            // Version S gives Din and C gives EUR. H gives HRK or EUR depending on the company
            // year compared with the cut-off in the code. Every other version gives KM.
            params_map.put("ime_valute", Opcije.verzija.equalsIgnoreCase("S") ? "Din"
                    : Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca < 2023 ? " HRK" : "EUR") : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM");
            if (Dodatak.bp_petric() || Dodatak.mk_sistemi()) {
                // Logo path built from Opcije.staragod with forward slashes turned into
                // backslashes, followed by gif\logo_deklaracija.gif.
                params_map.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\" + "logo_deklaracija" + ".gif");
            }

            // Each option label is compared case-insensitively with the chosen one. Labels that
            // include Nazivi.cijena(false) are rebuilt the same way as in the dialog so that they
            // match.
            if (izbor.equalsIgnoreCase(Dodatak.bp_petric() ? "Deklaracije - mesara" : "Deklaracije - uvoz")) {
                report = "DeklaracijeOpisArtikla";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }

            if (izbor.equalsIgnoreCase("Štampa deklaracija i " + Nazivi.cijena(false) + " - 10x4 kolona")) {
                report = "DeklaracijeUvoznik10x4Butik";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }

            if (izbor.equalsIgnoreCase("Štampa deklaracija - 8 redova x 3 kolone")) {
                report = "DeklaracijeUvoznik8x3";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }

            if (izbor.equalsIgnoreCase("Štampa deklaracija - 13 redova x5 kolona")) {
                // Version B with TRIGEMA takes precedence, then trend, then msprom, and otherwise
                // the plain 13x5 layout.
                report = Opcije.verzija.equalsIgnoreCase("B") && Opcija.ukljuceno(Opcija.TRIGEMA) ? "DeklaracijeUvoznik13x5Trigema"
                        : Dodatak.trend() ? "DeklaracijeUvoznik13x5Trend"
                        : Dodatak.msprom() ? "DeklaracijeUvoznik13x5MsProm" : "DeklaracijeUvoznik13x5";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }

            if (izbor.equalsIgnoreCase("Štampa deklaracija - 13 redova x5 kolona sa uvoznikom")) {
                report = "DeklaracijeUvoznik13x5SaUvoznikom";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }

            if (izbor.equalsIgnoreCase("Štampa deklaracija - 13 redova x5-opis artikala")) {
                report = "DeklaracijeUvoznik13x5SaOpisomArtikala";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }

            if (izbor.equalsIgnoreCase("Štampa deklaracija - 13 redova x5-" + Nazivi.cijena(false))) {
                report = "DeklaracijeUvoznik13x5cijena";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }

            if (izbor.equalsIgnoreCase("Štampa deklaracija - 10x4 kolona (brend,proizvođač,uvoznik...)")) {
                report = "DeklaracijeUvoznik10x4";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }

            if (izbor.equalsIgnoreCase("Štampa " + Nazivi.cijena(false) + " - 8 redova x 6 kolone")) {
                report = "Deklaracije3x4";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }

            if (izbor.equalsIgnoreCase("70 x 29 mm - Štampa cenovnika na nalepnicama")) {
                // The siki add-on has its own 70 x 29 layout.
                report = Dodatak.siki() ? "DeklaracijeSiki" : "Deklaracije8x3";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }
            if (izbor.equalsIgnoreCase("70 x 29 mm - Štampa cenovnika na nalepnicama2")) {
                report = "CijeneNomen";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }

            if (izbor.equalsIgnoreCase("30 x 40 mm - Štampa cenovnika na nalepnicama")) {
                // Trend uses a layout with the catalogue number in place of the plain 13x5 one.
                report = Dodatak.trend() ? "CijeneMale13x5KatbrojTrend" : "Deklaracije13x5";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }

            if (izbor.equalsIgnoreCase("5 x 13 mm - Štampa cenovnika na nalepnicama")) {
                report = "DeklaracijeCijene13x5";
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);
            }

            if (izbor.equalsIgnoreCase("Štampa " + Nazivi.cijena(false) + " - 8 redova x 3 kolone")) {
                report = "CijeneBost2";
                // This report runs without the parameter map and without the printer choice from
                // the print dialog.
                new PokreniReport(report, naljepnicerpt, null, application);
            }

            if (izbor.equalsIgnoreCase("8 x 3 - Štampa cenovnika Bar kod")) {
                // msprom takes precedence; otherwise the CENE_MP_VP option picks the layout with
                // both prices.
                report = Dodatak.msprom() ? "Deklaracije8x3BarkodMsProm"
                        : (Opcija.ukljuceno(Opcija.CENE_MP_VP) ? "CijeneSrednjeVpMp2" : "Deklaracije8x3Barkod1");
                new PokreniReport(report, naljepnicerpt, params_map, application, sd.naStampac, sd.stampacOpciono);

            }

        }

    }

}
