/*
 * Provides a Swing form for entering, browsing, deleting and renumbering rows of the kif_hr table
 * for one company and document type, showing per-column totals beneath the list. Each row is keyed
 * by SIFRAP, optionally GODINA, VRSTA and REDBROJ. saEkrana copies the screen into fields, and
 * unosIspravanDo checks them in screen order. citanje loads a row and turns stored IDs back into
 * codes, while upis turns codes into IDs and inserts. Every database call is preceded by the
 * dodajUslov and dodajUpis calls it uses, so a new lookup must not be placed inside such a
 * sequence.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * PrometFrame drives the screen through the overridden hooks below. onShow, podesiSaldo and
 * posleUspeleAkcije keep the list and totals in step after each read, write or delete.
 */
public class UnosKifHr extends PrometFrame {

    private static final long serialVersionUID = -4260821607716224068L;
    /**
     * Holds a SIFRAP filter clause only when Opcije.mesecpred is on, otherwise an empty string.
     * Its value is fixed when the class loads.
     */
    public static final String opcG = Opcije.mesecpred ? " where SIFRAP=? " : "";
    /**
     * The aliases are the column names configureTable looks up, so renaming an alias means
     * updating configureTable too. Parameters bind in the order SIFRAP, then GODINA (present only
     * when Opcije.viseGodina is on), then VRSTA. onShow, podesiSaldo and brisanje build their
     * lists in that same order. Rows come out with the highest REDBROJ first.
     */
    public static final String SQL_LIST = "select KIF.REDBROJ as 'Red_br', KIF.RACUN as 'Racun',KIF.DATUM as 'Datum',"
            + "KOMT.SIFRA as 'Komt',KIF.IZNOSSAPDV as 'IZNOSSAPDV',KIF.TUZEMNI_PR as 'TUZEMNI_PR',"
            + "KIF.ISPORUKE_DOBARA as 'ISPORUKE_DOBARA',KIF.ISP_DOB_EU 'ISP_DOB_EU',KIF.USLUGE_EU 'USLUGE_EU', "
            + "KIF.USLUGE_RH 'USLUGE_RH',KIF.SASTAVLJANJE_DOBARA 'SASTAVLJANJE_DOBARA',KIF.ISP_NPS_EU 'ISP_NPS_EU',"
            + "KIF.TUZEMSTVO 'TUZEMSTVO',KIF.IZVOZNE_ISP 'IZVOZNE_ISP',  KIF.OSLOBODJENJA 'OSLOBODJENJA',"
            + "KIF.OSNOVICA5 'OSNOVICA5',KIF.POREZ5 'POREZ5',  KIF.OSNOVICA10 'OSNOVICA10',KIF.POREZ10 'POREZ10',"
            + "KIF.OSNOVICA25 'OSNOVICA25',KIF.POREZ25 'POREZ25' "
            + "from kif_hr as KIF  LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KIF.KOMTID "
            + " where KIF.SIFRAP= ? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "   AND KIF.VRSTA= ?"
            + "  ORDER BY KIF.REDBROJ desc";
    /**
     * Uses the same filter as SQL_LIST, so the totals cover exactly the listed rows. podesiSaldo
     * reads the sums by position 0 to 16, so their order here must match its reads.
     */
    public static final String SQL_SALDO = "select sum(IZNOSSAPDV) AS Sumizpdv,sum(TUZEMNI_PR) AS SumTuzemni_pr,"
            + "sum(ISPORUKE_DOBARA) AS SumIsporuke_dobara,sum(ISP_DOB_EU) AS SumIsp_dob_eu,sum(USLUGE_EU)AS SumUsluge_eu,"
            + "sum(USLUGE_RH)AS SumUsluge_rh,sum(SASTAVLJANJE_DOBARA)AS SumSastavljanje_dobara,"
            + "sum(ISP_NPS_EU)AS SumIsp_nps_eu,sum(TUZEMSTVO)AS SumTuzemstvo,sum(IZVOZNE_ISP)AS SumIzvozne_isp, "
            + "sum(OSLOBODJENJA)AS SumOSlobodjenja,sum(OSNOVICA5)AS SumOsnovica5,sum(POREZ5)AS SumPorez5,"
            + "sum(OSNOVICA10)AS SumOsnovica10, sum(POREZ10)AS SumPorez10,sum(OSNOVICA25)AS SumOsnovica25,"
            + "sum(POREZ25)AS SumPorez25 from kif_hr where SIFRAP= ? "
            + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND VRSTA= ?";
    /**
     * Document type code. It is refreshed from txtVrsta only by saEkrana, so onShow and
     * podesiSaldo filter by whatever saEkrana last read. Its initializer runs after the superclass
     * constructor, so it is "" until the first saEkrana even though txtVrsta shows IF.
     */
    private String vrsta = "";
    /**
     * Row number within company, year and vrsta. Together with those it forms the key used by
     * citanje, upis, brisanje and the row-insert path.
     */
    private int redbroj;
    private String racun = "";
    /**
     * Month code as typed. The stored row keeps mesecid instead, and upis and citanje convert
     * between the two through the mesec table.
     */
    private int mesec;
    private int sifras;
    private Date datum;
    /**
     * Either empty or G once validation passes. When it is G, no komitent code is required.
     */
    private String gotovina = "";
    private int komi;
    private double iznossapdv;
    private double tuzemni_pr;
    private double isporuke_dobara;
    private double isp_dob_eu;
    private double usluge_eu;
    private double usluge_rh;
    private double sastavljanje_dobara;
    private double isp_nps_eu;
    private double tuzemstvo;
    private double izvozne_isp;
    private double oslobodjenja;
    private double osnovica5;
    private double porez5;
    private double osnovica10;
    private double porez10;
    private double osnovica25;
    private double porez25;
    private int sklaid;
    /**
     * Database IDs resolved from the mesec, skla and komt codes. A code that finds no row leaves 0
     * here, and that 0 is written as is.
     */
    private int mesecid;
    private int komtid;
    /**
     * Taken from Procedure.godina_preduzeca. It is bound into queries only when Opcije.viseGodina
     * is on.
     */
    private int godina;
    /**
     * STATUS of the chosen month, filled during validation. A value of D, in any case, blocks
     * entry for that month.
     */
    private String status = "";

    private JTextField txtVrsta;

    private JTextField txtRedBroj;
    private JTextField txtRacun;
    private JTextField txtMesec;
    private JTextField txtMesecNatpis;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtDatum;
    private JTextField txtGotovina;
    private JTextField txtKomi;
    private JTextField txtKomiNatpis;
    private JTextField txtIznossapdv;
    private JTextField txtTuzemni_pr;
    private JTextField txtIsporuke_dobara;
    private JTextField txtIsp_dob_eu;
    private JTextField txtUsluge_eu;
    private JTextField txtUsluge_rh;
    private JTextField txtSastavljanje_dobara;
    private JTextField txtIsp_nps_eu;
    private JTextField txtTuzemstvo;
    private JTextField txtIzvozne_isp;
    private JTextField txtOslobodjenja;
    private JTextField txtOsnovica5;
    private JTextField txtPorez5;
    private JTextField txtOsnovica10;
    private JTextField txtPorez10;
    private JTextField txtOsnovica25;
    private JTextField txtPorez25;
    private JTextField txtVrstaNaziv;
    private JTextField txtPdvDaNe;
    private JTextField txtEntitet;

    //saldo
    private double Sumizpdv;

    private double SumTuzemni_pr;
    private double SumIsporuke_dobara;
    private double SumIsp_dob_eu;
    private double SumUsluge_eu;
    private double SumUsluge_rh;
    private double SumSastavljanje_dobara;
    private double SumIsp_nps_eu;
    private double SumTuzemstvo;
    private double SumIzvozne_isp;
    private double SumOSlobodjenja;
    private double SumOsnovica5;
    private double SumPorez5;
    private double SumOsnovica10;
    private double SumPorez10;
    private double SumOsnovica25;
    private double SumPorez25;

    private JTextField txtSumizpdv;
    private JTextField txtSumTuzemni_pr;
    private JTextField txtSumIsporuke_dobara;
    private JTextField txtSumIsp_dob_eu;
    private JTextField txtSumUsluge_eu;
    private JTextField txtSumUsluge_rh;
    private JTextField txtSumSastavljanje_dobara;
    private JTextField txtSumIsp_nps_eu;
    private JTextField txtSumTuzemstvo;
    private JTextField txtSumIzvozne_isp;
    private JTextField txtSumOSlobodjenja;
    private JTextField txtSumOsnovica5;
    private JTextField txtSumPorez5;
    private JTextField txtSumOsnovica10;
    private JTextField txtSumPorez10;
    private JTextField txtSumOsnovica25;
    private JTextField txtSumPorez25;

    /**
     * Backs the list table. onShow replaces its query and posleUspeleAkcije and the row-insert
     * path requery it.
     */
    private DBTableModel mdlSpisak;

    /**
     * The txt fields are already usable here because the superclass constructor runs
     * initComponents. Those fields have no initializers, so their widgets survive, whereas fields
     * with initializers such as vrsta are reset after super returns.
     */
    public UnosKifHr(Application aApp) {
        super(aApp, 250);

        setTitle("Knjiga IRA");

        godina = Procedure.godina_preduzeca;

        // Proposes the IF type on an empty form. unosIspravanDo also puts IF back whenever focus
        // leaves this field.
        txtVrsta.setText("IF");

        mdlSpisak = new DBTableModel();
        // Assigns the model empty. The columns appear only after onShow sets a query, which is why
        // configureTable checks the column count.
        getTable().setModel(mdlSpisak);

        pack();

        // check brisanje zabranjeno
        if (Procedure.ovlascenje != 4) {
            boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
            if (opcijaBezBrisanja) {
                pnlButtons.getComponent(2).setVisible(false); // brisanje
            }
        }

    }

    @Override
    protected void initComponents() {

        txtVrsta = SwingUtil.createSelectAllTextField(25, true);
        txtVrsta.setDocument(new StringDocument(2));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));

        txtVrstaNaziv = SwingUtil.createReadOnlyTextField(170);
        // Validation later treats an empty txtVrstaNaziv as an unknown type, so this lookup
        // against the vrsta table decides whether the code exists.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNaziv, "vrsta", "VRSTA", "NAZIV"));
        txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));

        txtRedBroj = SwingUtil.createSelectAllTextField(73, true, JTextField.RIGHT);
        txtRedBroj.addFocusListener(new ProveraUnosaListener(this));
        txtRedBroj.setDocument(new NumberDocument(9));

        txtRacun = SwingUtil.createSelectAllTextField(130, true, JTextField.RIGHT);
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        txtRacun.setDocument(new StringDocument(20));
        // A second focus listener on the invoice field. onItemSelect also triggers it directly
        // through SviPodaciZaSifruListener.odreagujZa when a list row is picked outside edit mode.
        txtRacun.addFocusListener(new SviPodaciZaSifruListener(this));

        txtMesec = SwingUtil.createSelectAllTextField(38, true, JTextField.RIGHT);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));

        txtMesecNatpis = SwingUtil.createReadOnlyTextField(150);
        // An empty txtMesecNatpis after this lookup is treated by unosIspravanDo as a locked or
        // unknown month.
        txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "mesec", "SIFRA", "NAZIV"));
        txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));

        txtSifras = SwingUtil.createSelectAllTextField(38, true, JTextField.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
        // Store code lookup. A nonzero store code whose name stays empty is rejected during
        // validation, while 0 leaves the store optional.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtDatum = SwingUtil.createSelectAllTextField(68, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));

        txtGotovina = SwingUtil.createSelectAllTextField(25, true);
        txtGotovina.setDocument(new StringDocument(1));
        txtGotovina.addFocusListener(new ProveraUnosaListener(this));

        txtKomi = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
        txtKomi.addFocusListener(new ProveraUnosaListener(this));
        txtKomi.setDocument(new NumberDocument(11));

        txtKomiNatpis = SwingUtil.createReadOnlyTextField(470);
        // txtKomi carries three lookups against komt: NAZIV here, then PDV and ENTITET further
        // down. Leaving the field therefore fills all three read-only fields.
        txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtKomiNatpis, "komt", "SIFRA", "NAZIV"));
        txtKomi.addKeyListener(KeyListeners.browseKomt(txtKomi, application));

        txtIznossapdv = SwingUtil.createSelectAllTextField(120, true, JTextField.RIGHT);
        txtIznossapdv.addFocusListener(new ProveraUnosaListener(this));
        // All amount fields share the same document settings and focus validation. unosIspravanDo
        // accepts any value for them.
        txtIznossapdv.setDocument(new NumberDocument(9, 2));

        txtTuzemni_pr = SwingUtil.createSelectAllTextField(120, true, JTextField.RIGHT);
        txtTuzemni_pr.addFocusListener(new ProveraUnosaListener(this));
        txtTuzemni_pr.setDocument(new NumberDocument(9, 2));

        txtIsporuke_dobara = SwingUtil.createSelectAllTextField(120, true, JTextField.RIGHT);
        txtIsporuke_dobara.addFocusListener(new ProveraUnosaListener(this));
        txtIsporuke_dobara.setDocument(new NumberDocument(9, 2));

        txtIsp_dob_eu = SwingUtil.createSelectAllTextField(120, true, JTextField.RIGHT);
        txtIsp_dob_eu.addFocusListener(new ProveraUnosaListener(this));
        txtIsp_dob_eu.setDocument(new NumberDocument(9, 2));

        txtUsluge_eu = SwingUtil.createSelectAllTextField(120, true, JTextField.RIGHT);
        txtUsluge_eu.addFocusListener(new ProveraUnosaListener(this));
        txtUsluge_eu.setDocument(new NumberDocument(9, 2));

        txtUsluge_rh = SwingUtil.createSelectAllTextField(140, true, JTextField.RIGHT);
        txtUsluge_rh.setDocument(new NumberDocument(9, 2));
        txtUsluge_rh.addFocusListener(new ProveraUnosaListener(this));

        txtSastavljanje_dobara = SwingUtil.createSelectAllTextField(140, true, JTextField.RIGHT);
        txtSastavljanje_dobara.setDocument(new NumberDocument(9, 2));
        txtSastavljanje_dobara.addFocusListener(new ProveraUnosaListener(this));

        txtIsp_nps_eu = SwingUtil.createSelectAllTextField(130, true, JTextField.RIGHT);
        txtIsp_nps_eu.setDocument(new NumberDocument(9, 2));
        txtIsp_nps_eu.addFocusListener(new ProveraUnosaListener(this));

        txtTuzemstvo = SwingUtil.createSelectAllTextField(130, true, JTextField.RIGHT);
        txtTuzemstvo.setDocument(new NumberDocument(9, 2));
        txtTuzemstvo.addFocusListener(new ProveraUnosaListener(this));

        txtIzvozne_isp = SwingUtil.createSelectAllTextField(130, true, JTextField.RIGHT);
        txtIzvozne_isp.setDocument(new NumberDocument(9, 2));
        txtIzvozne_isp.addFocusListener(new ProveraUnosaListener(this));

        txtOslobodjenja = SwingUtil.createSelectAllTextField(120, true, JTextField.RIGHT);
        txtOslobodjenja.setDocument(new NumberDocument(9, 2));
        txtOslobodjenja.addFocusListener(new ProveraUnosaListener(this));

        txtOsnovica5 = SwingUtil.createSelectAllTextField(140, true, JTextField.RIGHT);
        txtOsnovica5.setDocument(new NumberDocument(9, 2));
        txtOsnovica5.addFocusListener(new ProveraUnosaListener(this));

        txtPorez5 = SwingUtil.createSelectAllTextField(130, true, JTextField.RIGHT);
        txtPorez5.setDocument(new NumberDocument(9, 2));
        txtPorez5.addFocusListener(new ProveraUnosaListener(this));

        txtOsnovica10 = SwingUtil.createSelectAllTextField(130, true, JTextField.RIGHT);
        txtOsnovica10.setDocument(new NumberDocument(9, 2));
        txtOsnovica10.addFocusListener(new ProveraUnosaListener(this));

        txtPorez10 = SwingUtil.createSelectAllTextField(130, true, JTextField.RIGHT);
        txtPorez10.setDocument(new NumberDocument(9, 2));
        txtPorez10.addFocusListener(new ProveraUnosaListener(this));

        txtOsnovica25 = SwingUtil.createSelectAllTextField(130, true, JTextField.RIGHT);
        txtOsnovica25.setDocument(new NumberDocument(9, 2));
        txtOsnovica25.addFocusListener(new ProveraUnosaListener(this));

        txtPorez25 = SwingUtil.createSelectAllTextField(130, true, JTextField.RIGHT);
        txtPorez25.setDocument(new NumberDocument(9, 2));
        txtPorez25.addFocusListener(new ProveraUnosaListener(this));
        // Tabbing out of the last amount moves focus to the first button in pnlButtons rather than
        // back to the top of the form.
        txtPorez25.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtPdvDaNe = SwingUtil.createReadOnlyTextField(35);
        txtPdvDaNe.addFocusListener(new ProveraUnosaListener(this));
        txtPdvDaNe.setDocument(new StringDocument(2));

        // Shows the komitent's PDV column beside its name in the bottom row of the form.
        txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtPdvDaNe, "komt", "SIFRA", "PDV"));

        txtEntitet = SwingUtil.createReadOnlyTextField(35);
        txtEntitet.addFocusListener(new ProveraUnosaListener(this));
        txtEntitet.setDocument(new StringDocument(2));

        // Shows the komitent's ENTITET column in the same way.
        txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtEntitet, "komt", "SIFRA", "ENTITET"));

        // Read-only total fields. Only ten of the seventeen are placed by layoutComponentsSaldo,
        // but podesiSaldo fills all of them.
        txtSumizpdv = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);

        txtSumTuzemni_pr = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSumIsporuke_dobara = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSumIsp_dob_eu = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSumUsluge_eu = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSumUsluge_rh = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSumSastavljanje_dobara = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSumIsp_nps_eu = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSumTuzemstvo = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSumIzvozne_isp = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSumOSlobodjenja = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);

        txtSumOsnovica5 = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSumPorez5 = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);

        txtSumOsnovica10 = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSumPorez10 = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);

        txtSumOsnovica25 = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
        txtSumPorez25 = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);

    }

    @Override
    public void onShow() {
        ArrayList<Object> params;
        // cita red bojeve
        params = new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        if (Opcije.viseGodina) {
            // Added only when the multi-year option is on, because only then does SQL_LIST contain
            // a GODINA placeholder. Skipping this would shift VRSTA onto the wrong placeholder.
            params.add(godina);
        }
        params.add(new String(vrsta));

        // Reads the vrsta field rather than txtVrsta, so callers that want the typed type must
        // call saEkrana first, as citanje and unosIspravanDo do.
        mdlSpisak.setQuery(SQL_LIST, params);

        configureTable();

    }

    @Override
    protected void configureTable() {
        // Without a query the model has no columns, and looking up aliases would find none. The
        // whole setup is skipped until onShow has run.
        if (mdlSpisak.getColumnCount() != 0) {

            getTable().setModel(mdlSpisak);

            SwingUtil.setColumn(getTable(), "Red_br", "Rbr", 20, 30, 150);
            SwingUtil.setColumn(getTable(), "Racun", "Račun", 30, 80, 250);
            SwingUtil.setColumn(getTable(), "Datum", 40, 70, 250);
            SwingUtil.setColumn(getTable(), "Komt", 20, 40, 150);
            SwingUtil.setColumn(getTable(), "IZNOSSAPDV", "Iznos", 30, 70, 450);
            SwingUtil.setColumn(getTable(), "TUZEMNI_PR", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "ISPORUKE_DOBARA", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "ISP_DOB_EU", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "USLUGE_EU", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "USLUGE_RH", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "SASTAVLJANJE_DOBARA", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "ISP_NPS_EU", "Isp.NPS u EU", 40, 70, 450);
            SwingUtil.setColumn(getTable(), "TUZEMSTVO", "U tuzemstvu", 40, 70, 450);
            SwingUtil.setColumn(getTable(), "IZVOZNE_ISP", "Izvozne isp.", 40, 70, 450);
            SwingUtil.setColumn(getTable(), "OSLOBODJENJA", 0, 0, 0);
            SwingUtil.setColumn(getTable(), "OSNOVICA5", "Osn. 5%", 40, 70, 450);
            SwingUtil.setColumn(getTable(), "POREZ5", "Por. 5%", 40, 70, 450);
            SwingUtil.setColumn(getTable(), "OSNOVICA10", "Osn. 10%", 40, 70, 450);
            SwingUtil.setColumn(getTable(), "POREZ10", "Por. 10%", 40, 70, 450);
            SwingUtil.setColumn(getTable(), "OSNOVICA25", "Osn. 25%", 40, 70, 450);
            SwingUtil.setColumn(getTable(), "POREZ25", "Por. 25%", 40, 70, 450);
            super.configureTable();  //velicina kolona
        }
    }

    /**
     * Copies every editable field into the matching instance field, trimming text first. Numeric
     * parses fall back to the given default of 0 or 0.0. datum can come back null, which
     * unosIspravanDo rejects and upis replaces with a fixed placeholder date. The ID fields are
     * left for upis to resolve.
     */
    public void saEkrana() {

        vrsta = txtVrsta.getText().trim();
        redbroj = NumberUtil.strToIntDef(txtRedBroj.getText().trim(), 0);
        racun = txtRacun.getText().trim();
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        gotovina = txtGotovina.getText().trim();
        komi = NumberUtil.strToIntDef(txtKomi.getText().trim(), 0);
        iznossapdv = NumberUtil.strToDoubleDef(txtIznossapdv.getText().trim(), 0.0);
        tuzemni_pr = NumberUtil.strToDoubleDef(txtTuzemni_pr.getText().trim(), 0.0);
        isporuke_dobara = NumberUtil.strToDoubleDef(txtIsporuke_dobara.getText().trim(), 0.0);
        isp_dob_eu = NumberUtil.strToDoubleDef(txtIsp_dob_eu.getText().trim(), 0.0);
        usluge_eu = NumberUtil.strToDoubleDef(txtUsluge_eu.getText().trim(), 0.0);

        usluge_rh = NumberUtil.strToDoubleDef(txtUsluge_rh.getText().trim(), 0.0);
        sastavljanje_dobara = NumberUtil.strToDoubleDef(txtSastavljanje_dobara.getText().trim(), 0.0);
        isp_nps_eu = NumberUtil.strToDoubleDef(txtIsp_nps_eu.getText().trim(), 0.0);
        tuzemstvo = NumberUtil.strToDoubleDef(txtTuzemstvo.getText().trim(), 0.0);
        izvozne_isp = NumberUtil.strToDoubleDef(txtIzvozne_isp.getText().trim(), 0.0);
        oslobodjenja = NumberUtil.strToDoubleDef(txtOslobodjenja.getText().trim(), 0.0);

        osnovica5 = NumberUtil.strToDoubleDef(txtOsnovica5.getText().trim(), 0.0);
        porez5 = NumberUtil.strToDoubleDef(txtPorez5.getText().trim(), 0.0);

        osnovica10 = NumberUtil.strToDoubleDef(txtOsnovica10.getText().trim(), 0.0);
        porez10 = NumberUtil.strToDoubleDef(txtPorez10.getText().trim(), 0.0);

        osnovica25 = NumberUtil.strToDoubleDef(txtOsnovica25.getText().trim(), 0.0);
        porez25 = NumberUtil.strToDoubleDef(txtPorez25.getText().trim(), 0.0);

    }

    @Override
    public void naEkran() {

        if (slogPronadjen) {
            txtVrsta.setText(String.valueOf(vrsta));
            txtRedBroj.setText(String.valueOf(redbroj));
            txtMesec.setText(slogPronadjen ? mesec + "" : "");
        }

        txtRacun.setText(slogPronadjen ? racun : "");
        txtSifras.setText(slogPronadjen ? sifras + "" : "");
        txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
        txtGotovina.setText(slogPronadjen ? gotovina : "");
        txtKomi.setText(slogPronadjen ? komi + "" : "");
        txtIznossapdv.setText(slogPronadjen ? iznossapdv + "" : "");
        txtTuzemni_pr.setText(slogPronadjen ? tuzemni_pr + "" : "");
        txtIsporuke_dobara.setText(slogPronadjen ? isporuke_dobara + "" : "");
        txtIsp_dob_eu.setText(slogPronadjen ? isp_dob_eu + "" : "");
        txtUsluge_eu.setText(slogPronadjen ? usluge_eu + "" : "");
        txtUsluge_rh.setText(slogPronadjen ? usluge_rh + "" : "");
        txtSastavljanje_dobara.setText(slogPronadjen ? sastavljanje_dobara + "" : "");
        txtIsp_nps_eu.setText(slogPronadjen ? isp_nps_eu + "" : "");
        txtTuzemstvo.setText(slogPronadjen ? tuzemstvo + "" : "");
        txtIzvozne_isp.setText(slogPronadjen ? izvozne_isp + "" : "");
        txtOslobodjenja.setText(slogPronadjen ? oslobodjenja + "" : "");
        txtOsnovica5.setText(slogPronadjen ? osnovica5 + "" : "");
        txtPorez5.setText(slogPronadjen ? porez5 + "" : "");
        txtOsnovica10.setText(slogPronadjen ? osnovica10 + "" : "");
        txtPorez10.setText(slogPronadjen ? porez10 + "" : "");
        txtOsnovica25.setText(slogPronadjen ? osnovica25 + "" : "");
        txtPorez25.setText(slogPronadjen ? porez25 + "" : "");

        // The name fields are filled by focus listeners, and setText does not fire focus events.
        // The lookups are therefore triggered explicitly for the four code fields.
        NazivPoKljucuListener.odreagujZa(txtVrsta);
        NazivPoKljucuListener.odreagujZa(txtMesec);
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtKomi);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Refreshes the fields first, since each check below reads them rather than the text
        // fields.
        saEkrana();
        if (aControl == txtVrsta) {
            // Whatever was typed, leaving the type field resets it to IF and accepts it. The vrsta
            // field still holds the typed value until the next saEkrana.
            txtVrsta.setText("IF");
            return true;
        }

        if (vrsta.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        // An empty name means the vrsta lookup found nothing for the typed code.
        if (txtVrstaNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu  IF,KA,KV,OT,MN,IK !");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        // Only these six codes pass, compared case-insensitively. A code that exists in the vrsta
        // table but is not one of them is still rejected.
        if (!"IF".equalsIgnoreCase(vrsta) && !"KA".equalsIgnoreCase(vrsta) && !"KV".equalsIgnoreCase(vrsta) && !"OT".equalsIgnoreCase(vrsta) && !"MN".equalsIgnoreCase(vrsta) && !"IK".equalsIgnoreCase(vrsta)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite izlazne vrste promjene IF, KA, KV, OT, MN, IK!");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        // Leaving the row-number field refreshes the list and totals for the chosen type. It then
        // passes table, column, WHERE clause and parameters to PrviSlobodanBrojListener for
        // txtRedBroj, with parameters ordered SIFRAP, optional GODINA, VRSTA to match the clause.
        if (aControl == txtRedBroj) {
            onShow();
            podesiSaldo();
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(new Integer(Procedure.sifra_preduzeca));
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(txtVrsta.getText().trim());
            PrviSlobodanBrojListener.pronadji(txtRedBroj, "kif_hr", "REDBROJ", " where SIFRAP=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  and VRSTA=? ", paramsDok);
            return true;
        }

        if (redbroj == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtRedBroj, true);
            return false;
        }

        if (aControl == txtRacun) {
            return true;
        }

        if (racun.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa.");
            SwingUtil.setFocusTo(txtRacun, true);
            return false;
        }

        if (aControl == txtMesec) {
            return true;
        }

        if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mjeseca.");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        //for opcije mesec i zabrani unos u zaključani
        if (mesec != 0) {
            if (Opcije.mesecpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", mesec);
            CursorTableModel rs = findCol("mesec", "STATUS");
            // An empty result gives an empty status, and then only the empty-name test can reject.
            this.status = !rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";
            if ((txtMesecNatpis.getText().length() == 0) || (status.equalsIgnoreCase("D"))) {
                SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }

        }

        if (aControl == txtSifras) {
            return true;
        }

        // A store code of 0 is allowed. A nonzero code is refused only when its name field stayed
        // empty.
        if (sifras == 0 ? false : txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtDatum) {
            return true;
        }

        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }

        // With date text in the dd.MM.yyyy shape that upis also uses, substring(6) is the
        // four-digit year. That year must equal the company's current year, so a date from another
        // year is rejected even though it parsed.
        if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu!");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }

        if (aControl == txtGotovina) {
            return true;
        }

        // Cash flag may be empty or G, in either case. Any other letter is refused.
        if (txtGotovina.getText().length() != 0) {
            if (!txtGotovina.getText().equalsIgnoreCase("G")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite G - gotovina.");
                SwingUtil.setFocusTo(txtGotovina, true);
                return false;
            }
        }

        if (aControl == txtKomi) {
            return true;
        }

        // A row needs either the G cash flag or a komitent code. Empty cash with komitent 0 is
        // refused and focus returns to the cash field.
        if (!txtGotovina.getText().equalsIgnoreCase("G") && (komi == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite G za gotovinu ili šifru komitenta za poreske fakture.");
            SwingUtil.setFocusTo(txtGotovina, true);
            return false;
        }

        // Like the store check, 0 is accepted here and a nonzero code must have resolved to a
        // name.
        if (komi == 0 ? false : txtKomiNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtKomi, true);
            return false;
        }

        // The amount fields have no checks of their own. Each of these branches only stops the
        // cascade at its control, and all of them end with the same true result.
        if (aControl == txtIznossapdv) {
            return true;
        }

        if (aControl == txtTuzemni_pr) {
            return true;
        }

        if (aControl == txtIsporuke_dobara) {
            return true;
        }

        if (aControl == txtIsp_dob_eu) {
            return true;
        }

        if (aControl == txtUsluge_eu) {
            return true;
        }

        if (aControl == txtUsluge_rh) {
            return true;
        }

        if (aControl == txtSastavljanje_dobara) {
            return true;
        }

        if (aControl == txtIsp_nps_eu) {
            return true;
        }

        if (aControl == txtTuzemstvo) {
            return true;
        }

        if (aControl == txtIzvozne_isp) {
            return true;
        }

        if (aControl == txtOslobodjenja) {
            return true;
        }

        if (aControl == txtOsnovica5) {
            return true;
        }

        if (aControl == txtPorez5) {
            return true;
        }

        if (aControl == txtOsnovica10) {
            return true;
        }

        if (aControl == txtPorez10) {
            return true;
        }

        if (aControl == txtOsnovica25) {
            return true;
        }

        if (aControl == txtPorez25) {
            return true;
        }

        return true;
    }

    @Override
    public void deletePressed(java.awt.Component aControl) {
        citanje();
        if (!slogPronadjen) {
            return;
        }
        if (!unosIspravanDo(aControl)) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + redbroj + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    @Override
    public void printPressed(java.awt.Component aControl) {
        IzvKifaHr form = new IzvKifaHr(application, vrsta);
        application.showFrame(form);

    }

    @Override
    public boolean citanjeStavke() {
        return false;
    }

    @Override
    public boolean upis() {

        // When the company name equals the fixed demo name, inserting stops once kif_hr holds 500
        // rows. The count is over the whole table, with no company or year filter.
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) { // limit za demo
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM kif_hr", null); // broj slogova
            int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;

            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }

        // The month lookup adds SIFRAP only when months are per company, and komt does the same
        // under Opcije.komtpred. The store lookup always filters by company.
        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", mesec);
        CursorTableModel rs = findCol("mesec", "ID");
        mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        rs = findCol("skla", "ID");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", komi);
        rs = findCol("komt", "ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // These key conditions and the dodajUpis values below belong to the insertTab call. Any
        // lookup placed among them would pick them up instead.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj);
        dodajUpis("RACUN", racun);
        dodajUpis("MESECID", mesecid);
        dodajUpis("SKLAID", sklaid);
        // A null date is stored as a fixed placeholder date instead of null.
        dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
        dodajUpis("GOTOVINA", gotovina);
        dodajUpis("KOMTID", komtid);
        dodajUpis("IZNOSSAPDV", iznossapdv);
        dodajUpis("TUZEMNI_PR", tuzemni_pr);
        dodajUpis("ISPORUKE_DOBARA", isporuke_dobara);
        dodajUpis("ISP_DOB_EU", isp_dob_eu);
        dodajUpis("USLUGE_EU", usluge_eu);
        dodajUpis("USLUGE_RH", usluge_rh);
        dodajUpis("SASTAVLJANJE_DOBARA", sastavljanje_dobara);
        dodajUpis("ISP_NPS_EU", isp_nps_eu);
        dodajUpis("TUZEMSTVO", tuzemstvo);
        dodajUpis("IZVOZNE_ISP", izvozne_isp);
        dodajUpis("OSLOBODJENJA", oslobodjenja);
        dodajUpis("OSNOVICA5", osnovica5);
        dodajUpis("POREZ5", porez5);
        dodajUpis("OSNOVICA10", osnovica10);
        dodajUpis("POREZ10", porez10);
        dodajUpis("OSNOVICA25", osnovica25);
        dodajUpis("POREZ25", porez25);
        // Records the code of the logged-in user with the row.
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        boolean result = insertTab("kif_hr");
        // After an insert the form is treated as having no loaded row, so naEkran clears the
        // detail fields and keeps the key.
        slogPronadjen = false;
        naEkran();
        return result;
    }

    @Override
    public boolean brisanje() {
        final boolean brisanje_update = Opcija.ukljuceno(Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE);  // aktivan za kontrola update REDBROJ sa REDBROJ-1 po redbroj

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj);
        boolean result = deleteTab("kif_hr");

        // Parameter order follows the WHERE clause below: SIFRAP, optional GODINA, VRSTA, then the
        // deleted number for REDBROJ >.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrsta);
        paramsUpdate.add(redbroj);
        if (result)
        IzmjenaPoljaZaDokument.izmjeniPolje(brisanje_update ? "REDBROJ" : "REDBROJ-1", "kif_hr", "REDBROJ", " WHERE SIFRAP = ? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);

        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRedBroj);
        SwingUtil.setFocusTo(txtRedBroj, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtRedBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtRedBroj, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtRacun);
        }
    }

    @Override
    public boolean citanjeTab2() {
        return false;
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new IzvStampaPodatakaAction(this, "Dodati red", "")));
        row.add(SwingUtil.createJLabel("", 60));
        row.add(txtSumizpdv);
        row.add(txtSumIsp_nps_eu);
        row.add(txtSumTuzemstvo);
        row.add(txtSumIzvozne_isp);
        row.add(txtSumOsnovica5);
        row.add(txtSumPorez5);
        row.add(txtSumOsnovica10);
        row.add(txtSumPorez10);
        row.add(txtSumOsnovica25);
        row.add(txtSumPorez25);
        aContainer.add(row);
    }

    @Override
    protected void layoutComponentsUnos(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("IRA: ", 30));
        row.add(txtVrsta);
        row.add(txtVrstaNaziv);
        row.add(SwingUtil.createJLabel("Redni broj:", 70));
        row.add(txtRedBroj);
        row.add(SwingUtil.createJLabel("Račun:", 60));
        row.add(txtRacun);
        row.add(SwingUtil.createJLabel("Mesec:", 45));
        row.add(txtMesec);
        row.add(txtMesecNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(
                "Tuzemni prijenos", 430));

        row.add(SwingUtil.createJLabel(
                "Isp.dobara u drugim", 120));
        row.add(SwingUtil.createJLabel(
                "Isp. dobara", 120));
        row.add(SwingUtil.createJLabel(
                "Obavljene usl.", 120));

        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Sklad", txtSifras));
        row.add(SwingUtil.createJLabel("Datum", txtDatum));
        row.add(SwingUtil.createJLabel("Got.", txtGotovina));
        row.add(SwingUtil.createJLabel("Komitent", txtKomi));
        row.add(SwingUtil.createJLabel("Iznos sa PDV", txtIznossapdv));

        row.add(SwingUtil.createJLabel("por. obaveze", txtTuzemni_pr));
        row.add(SwingUtil.createJLabel("državama čl.", txtIsporuke_dobara));
        row.add(SwingUtil.createJLabel("unutar EU", txtIsp_dob_eu));
        row.add(SwingUtil.createJLabel("unutar EU", txtUsluge_eu));

        content.add(row);

        row = createFlowPane();
        row.add(txtSifras);
        row.add(txtDatum);
        row.add(txtGotovina);
        row.add(txtKomi);
        row.add(txtIznossapdv);

        row.add(txtTuzemni_pr);
        row.add(txtIsporuke_dobara);
        row.add(txtIsp_dob_eu);
        row.add(txtUsluge_eu);

        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Obav. usl. osobama", 145));
        row.add(SwingUtil.createJLabel("Sast. i post.dobara", 140));

        row.add(SwingUtil.createJLabel("Isporuke NPS", 130));
        row.add(SwingUtil.createJLabel("Izvozne", 250));
        row.add(SwingUtil.createJLabel("Ostala", 120));

        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("bez sjedišta u RH", txtUsluge_rh));
        row.add(SwingUtil.createJLabel("u drugoj drž.čl.", txtSastavljanje_dobara));
        row.add(SwingUtil.createJLabel("u EU", txtIsp_nps_eu));

        row.add(SwingUtil.createJLabel("U tuzemstvu", txtTuzemstvo));
        row.add(SwingUtil.createJLabel("isporuke", txtIzvozne_isp));
        row.add(SwingUtil.createJLabel("oslobođenja", txtOslobodjenja));

        content.add(row);

        row = createFlowPane();
        row.add(txtUsluge_rh);
        row.add(txtSastavljanje_dobara);
        row.add(txtIsp_nps_eu);
        row.add(txtTuzemstvo);
        row.add(txtIzvozne_isp);
        row.add(txtOslobodjenja);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("OPOREZIVO", 400));
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("5%", 200));
        row.add(SwingUtil.createJLabel("10%", 250));
        row.add(SwingUtil.createJLabel("25%", 250));
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Osnovica", txtOsnovica5));
        row.add(SwingUtil.createJLabel("Porez", txtPorez5));
        row.add(SwingUtil.createJLabel("Osnovica", txtOsnovica10));
        row.add(SwingUtil.createJLabel("Porez", txtPorez10));
        row.add(SwingUtil.createJLabel("Osnovica", txtOsnovica25));
        row.add(SwingUtil.createJLabel("Porez", txtPorez25));
        content.add(row);
        row = createFlowPane();
        row.add(txtOsnovica5);
        row.add(txtPorez5);
        row.add(txtOsnovica10);
        row.add(txtPorez10);
        row.add(txtOsnovica25);
        row.add(txtPorez25);
        content.add(row);

        row = createFlowPane();
        // The read-only lookup results, including the komitent's PDV and ENTITET, sit together on
        // the last row.
        row.add(txtSifrasNatpis);
        row.add(txtKomiNatpis);
        row.add(txtPdvDaNe);
        row.add(txtEntitet);

        content.add(row);
        aContainer.add(content);
    }

    @Override
    public void naEkranStavku() {
        // ne postoji forma unosa stavki dokumenta
    }

    @Override
    public void naEkranTab2() {
        // tabele nema
    }

    @Override
    public boolean citanje() {

        saEkrana();

        onShow();
        podesiSaldo();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj);
        CursorTableModel rs = readTab("kif_hr");

        slogPronadjen = !rs.isEmpty();
        racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
        mesecid = slogPronadjen ? rs.getIntAtCol("MESECID") : 0;
        sklaid = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        iznossapdv = slogPronadjen ? rs.getDoubleAtCol("IZNOSSAPDV") : 0.0;
        tuzemni_pr = slogPronadjen ? rs.getDoubleAtCol("TUZEMNI_PR") : 0.0;
        isporuke_dobara = slogPronadjen ? rs.getDoubleAtCol("ISPORUKE_DOBARA") : 0.0;
        isp_dob_eu = slogPronadjen ? rs.getDoubleAtCol("ISP_DOB_EU") : 0.0;
        usluge_eu = slogPronadjen ? rs.getDoubleAtCol("USLUGE_EU") : 0.0;
        usluge_rh = slogPronadjen ? rs.getDoubleAtCol("USLUGE_RH") : 0.0;
        sastavljanje_dobara = slogPronadjen ? rs.getDoubleAtCol("SASTAVLJANJE_DOBARA") : 0.0;
        isp_nps_eu = slogPronadjen ? rs.getDoubleAtCol("ISP_NPS_EU") : 0.0;
        tuzemstvo = slogPronadjen ? rs.getDoubleAtCol("TUZEMSTVO") : 0.0;
        izvozne_isp = slogPronadjen ? rs.getDoubleAtCol("IZVOZNE_ISP") : 0.0;
        oslobodjenja = slogPronadjen ? rs.getDoubleAtCol("OSLOBODJENJA") : 0.0;

        osnovica5 = slogPronadjen ? rs.getDoubleAtCol("OSNOVICA5") : 0.0;
        porez5 = slogPronadjen ? rs.getDoubleAtCol("POREZ5") : 0.0;

        osnovica10 = slogPronadjen ? rs.getDoubleAtCol("OSNOVICA10") : 0.0;
        porez10 = slogPronadjen ? rs.getDoubleAtCol("POREZ10") : 0.0;

        osnovica25 = slogPronadjen ? rs.getDoubleAtCol("OSNOVICA25") : 0.0;
        porez25 = slogPronadjen ? rs.getDoubleAtCol("POREZ25") : 0.0;

        gotovina = slogPronadjen ? rs.getStringAtCol("GOTOVINA") : "";

        // Each of these three lookups maps an ID back to its SIFRA. An empty result leaves the
        // code at 0, and naEkran then shows 0 for a loaded row.
        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        komi = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", sklaid);
        rs = findCol("skla", "SIFRA");
        sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", mesecid);
        rs = findCol("mesec", "SIFRA");
        mesec = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        return slogPronadjen;
    }

    @Override
    public void podesiSaldo() {
        ArrayList<Object> paramssaldo = new ArrayList<Object>();
        paramssaldo.add(new Integer(Procedure.sifra_preduzeca));
        if (Opcije.viseGodina) {
            paramssaldo.add(godina);
        }
        paramssaldo.add(vrsta);
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
        SystemOut.println("RS-RowCount" + rs.getRowCount() + (rs.getValueAt(0, 0)));

        // SUM over no rows gives one row of nulls, so a null first sum means no matching rows and
        // all totals are set to 0. Otherwise positions 0 to 16 follow the SELECT list of
        // SQL_SALDO, and each value is cast to Double.
        if (rs.getValueAt(0, 0) != null) {
            Sumizpdv = (Double) rs.getValueAt(0, 0);
            SumTuzemni_pr = (Double) rs.getValueAt(0, 1);
            SumIsporuke_dobara = (Double) rs.getValueAt(0, 2);
            SumIsp_dob_eu = (Double) rs.getValueAt(0, 3);
            SumUsluge_eu = (Double) rs.getValueAt(0, 4);
            SumUsluge_rh = (Double) rs.getValueAt(0, 5);
            SumSastavljanje_dobara = (Double) rs.getValueAt(0, 6);
            SumIsp_nps_eu = (Double) rs.getValueAt(0, 7);
            SumTuzemstvo = (Double) rs.getValueAt(0, 8);
            SumIzvozne_isp = (Double) rs.getValueAt(0, 9);
            SumOSlobodjenja = (Double) rs.getValueAt(0, 10);

            SumOsnovica5 = (Double) rs.getValueAt(0, 11);
            SumPorez5 = (Double) rs.getValueAt(0, 12);

            SumOsnovica10 = (Double) rs.getValueAt(0, 13);
            SumPorez10 = (Double) rs.getValueAt(0, 14);

            SumOsnovica25 = (Double) rs.getValueAt(0, 15);
            SumPorez25 = (Double) rs.getValueAt(0, 16);

        } else {

            Sumizpdv = 0.0;
            SumTuzemni_pr = 0.0;
            SumIsporuke_dobara = 0.0;
            SumIsp_dob_eu = 0.0;
            SumUsluge_eu = 0.0;
            SumUsluge_rh = 0.0;
            SumSastavljanje_dobara = 0.0;
            SumIsp_nps_eu = 0.0;
            SumTuzemstvo = 0.0;
            SumIzvozne_isp = 0.0;
            SumOSlobodjenja = 0.0;

            SumOsnovica5 = 0.0;
            SumPorez5 = 0.0;

            SumOsnovica10 = 0.0;
            SumPorez10 = 0.0;

            SumOsnovica25 = 0.0;
            SumPorez25 = 0.0;

        }

        // Rounding to two places happens only for display. The Sum fields keep the unrounded
        // values.
        txtSumizpdv.setText(NumberUtil.round(Sumizpdv, 2) + "");
        txtSumTuzemni_pr.setText(NumberUtil.round(SumTuzemni_pr, 2) + "");
        txtSumIsporuke_dobara.setText(NumberUtil.round(SumIsporuke_dobara, 2) + "");
        txtSumIsp_dob_eu.setText(NumberUtil.round(SumIsp_dob_eu, 2) + "");
        txtSumUsluge_eu.setText(NumberUtil.round(SumUsluge_eu, 2) + "");
        txtSumUsluge_rh.setText(NumberUtil.round(SumUsluge_rh, 2) + "");
        txtSumSastavljanje_dobara.setText(NumberUtil.round(SumSastavljanje_dobara, 2) + "");
        txtSumIsp_nps_eu.setText(NumberUtil.round(SumIsp_nps_eu, 2) + "");
        txtSumTuzemstvo.setText(NumberUtil.round(SumTuzemstvo, 2) + "");
        txtSumIzvozne_isp.setText(NumberUtil.round(SumIzvozne_isp, 2) + "");
        txtSumOSlobodjenja.setText(NumberUtil.round(SumOSlobodjenja, 2) + "");

        txtSumOsnovica5.setText(NumberUtil.round(SumOsnovica5, 2) + "");
        txtSumPorez5.setText(NumberUtil.round(SumPorez5, 2) + "");

        txtSumOsnovica10.setText(NumberUtil.round(SumOsnovica10, 2) + "");
        txtSumPorez10.setText(NumberUtil.round(SumPorez10, 2) + "");

        txtSumOsnovica25.setText(NumberUtil.round(SumOsnovica25, 2) + "");
        txtSumPorez25.setText(NumberUtil.round(SumPorez25, 2) + "");

        super.podesiSaldo();
    }

    /**
     * Inserts a copy of the screen values directly after the current row. Later rows move up by
     * one first to make room. For example, with the current row 4 and rows 5 to 9 present, those
     * become 6 to 10 and the copy is stored as 5. Nothing is changed if the current row's month is
     * locked.
     */
    public void printPressed(java.awt.Component aControl, String aName, String aReport) {
        saEkrana();
        if (redbroj != 0) {
        }

        if (sifras != 0) {
        }

        // Resolves the store ID for the typed store code, with the company always included in the
        // condition.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = findCol("skla", "ID");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // pomjera sve naredne redne brojeve za jedan, da se oslobodi mjesto za novi red
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrsta);
        paramsUpdate.add(redbroj);

        if (Opcije.mesecpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", mesec);
        // The month ID for the new row comes from the typed month code. With Opcije.mesecpred on,
        // the company is added to that condition.
        rs = readTab("mesec");
        mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        rs = findCol("skla", "ID");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", komi);
        rs = findCol("komt", "ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj);
        // Looks up the month of the row already stored under the current key, not the typed month.
        // That stored month decides the lock check.
        rs = findCol("kif_hr", "mesecid");
        int pom_mesecid = !rs.isEmpty() ? rs.getIntAtCol("mesecid") : 0;

        // If the stored row has no month, or no row matches the key, the lock check is skipped and
        // the shift goes ahead.
        if (pom_mesecid != 0) {
            dodajUslov("ID", pom_mesecid);

            rs = findCol("mesec", "status");
            // A missing month row counts as not locked.
            boolean status = !rs.isEmpty() ? rs.getBoolEunAtCol("status") : false;

            if (status) {
                SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
                return;
            }

        }

        // Runs before the insert so that number redbroj + 1 is free when the copy is written.
        IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ+1", "kif_hr", "REDBROJ", " WHERE SIFRAP = ? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        // The copy takes the number right after the current row. Its other values are the screen
        // values read by saEkrana at the start.
        dodajUslov("REDBROJ", redbroj + 1);
        dodajUpis("RACUN", racun);
        dodajUpis("MESECID", mesecid);
        dodajUpis("SKLAID", sklaid);
        dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
        dodajUpis("GOTOVINA", gotovina);
        dodajUpis("KOMTID", komtid);
        dodajUpis("IZNOSSAPDV", iznossapdv);
        dodajUpis("TUZEMNI_PR", tuzemni_pr);
        dodajUpis("ISPORUKE_DOBARA", isporuke_dobara);
        dodajUpis("ISP_DOB_EU", isp_dob_eu);
        dodajUpis("USLUGE_EU", usluge_eu);
        dodajUpis("USLUGE_RH", usluge_rh);
        dodajUpis("SASTAVLJANJE_DOBARA", sastavljanje_dobara);
        dodajUpis("ISP_NPS_EU", isp_nps_eu);
        dodajUpis("TUZEMSTVO", tuzemstvo);
        dodajUpis("IZVOZNE_ISP", izvozne_isp);
        dodajUpis("OSLOBODJENJA", oslobodjenja);
        dodajUpis("OSNOVICA5", osnovica5);
        dodajUpis("POREZ5", porez5);
        dodajUpis("OSNOVICA10", osnovica10);
        dodajUpis("POREZ10", porez10);
        dodajUpis("OSNOVICA25", osnovica25);
        dodajUpis("POREZ25", porez25);
        insertTab("kif_hr");

        // Refreshes the list and totals so they include the shifted numbers and the new row.
        mdlSpisak.requery();
        podesiSaldo();

        SwingUtil.setFocusTo(txtRedBroj, true);
        // Puts the new row's number into the key field and then moves focus to the invoice field.
        txtRedBroj.setText((redbroj + 1) + "");
        SwingUtil.setFocusTo(txtRacun, true);

    }
}
