/*
 * Maintains rows of the kuf table for the current company, for the year when several years are
 * kept, and for an entry type limited to UF, KI, KA, KZ, KB or KT. It lists those rows, shows six
 * column totals, reads one row by its number, inserts a new row, and deletes a row while
 * renumbering the rows after it; it can also open a blank row after the current number. The
 * inherited PrometFrame hooks drive the work. saEkrana copies the text fields into the scalar
 * fields, unosIspravanDo checks them in screen order and proposes derived amounts, citanje and
 * upis move the scalars to and from the database, and naEkran copies them back to the screen.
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosKufSrb extends PrometFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Parameter lists must follow the placeholder order: company code, then the year only when
     * Opcije.viseGodina is set, then the entry type. The string is built once when the class
     * loads, so Opcije.viseGodina must already hold its final value by then. Otherwise the
     * placeholders here and the parameter lists built later in onShow would disagree. The quoted
     * aliases are the column names that configureTable looks up. Red_br must stay the first column
     * because onItemSelect reads column 0.
     */
    public static final String SQL_LIST
            = "select KUF.REDBROJ as 'Red_br', KUF.RACUN as 'Racun', KUF.DATUM as 'Datum',KUF.TIP_ULAZA as 'Tip', "
            + " KOMT.SIFRA as 'Komit',KUF.IZND as 'Iznd',KUF.IZNDPDV as 'IzndPDV',KUF.ULPDV 'Ulpdv18',KUF.ULPDV1 'Ulpdv8',"
            + "KUF.ULPDV_DA 'Ulpdv_da', KUF.ULPDV_NE 'Ulpdv_ne', KUF.OSNOVINO18 'Osn. Ino18', KUF.OSNOVINO8 'Osn. Ino8',"
            + " KUF.IZND_POLJ 'Polj_vred', KUF.IZND_OS 'Polj_iznos5'"
            + " from kuf AS KUF "
            + " LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KUF.KOMTID "
            + " where KUF.SIFRAP= ? "
            + (Opcije.viseGodina ? " AND KUF.GODINA=? " : "") + " AND KUF.VRSTA= ?"
            + "  ORDER BY KUF.REDBROJ desc";

    /**
     * Uses the same placeholders as SQL_LIST. It returns one row of six sums in the order
     * podesiSaldo reads them by index: IZND, IZNDPDV, ULPDV, ULPDV1, ULPDV_DA, ULPDV_NE. With no
     * matching rows, SQL SUM yields NULL, which podesiSaldo turns into zeros.
     */
    public static final String SQL_SALDO
            = "select sum(IZND) AS Sumiznd,sum(IZNDPDV) AS Sump,sum(ULPDV) AS Sumulpdv18,sum(ULPDV1) AS Sumulpdv8,"
            + "sum(ULPDV_DA)AS Sumulpdv_da,sum(ULPDV_NE)AS Sumulpdv_ne"
            + " from kuf "
            + " where SIFRAP= ? "
            + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND VRSTA= ?";

    /**
     * Year used in every key and filter when several years are kept; the constructor sets it from
     * Procedure.godina_preduzeca.
     */
    private int godina = 0;
    private String vrsta = "";
    /**
     * Together with the company, the year if kept, and vrsta, redbroj forms the key of a kuf row
     * in citanje, upis, brisanje and the blank-row insertion.
     */
    private int redbroj = 0;
    private String racun = "";
    private int mesec = 0;
    /**
     * sifras, komi and mesec hold the codes typed on screen, while sklaid, komtid and mesecid hold
     * the matching row IDs stored in kuf. upis resolves codes to IDs and citanje resolves IDs back
     * to codes. A lookup that finds nothing gives 0.
     */
    private int sifras = 0;
    private Date datum = null;
    private Date datumknjizenja = null;
    private int komi = 0;
    /**
     * Amounts mirroring the entry fields one to one; saEkrana parses empty or unparsable text as
     * 0.
     */
    private double iznd = 0, izndpdv = 0, osnovicao = 0, osnovicap = 0, ulpdv = 0, ulpdv1 = 0, ulpdv_da = 0,
            ulpdv_ne = 0, iznd_ne = 0, osnovica_neodbitnog_pdv_opstaS = 0, neodbitni_pdv_opstaS = 0;
    /**
     * The Sum fields hold the six totals from SQL_SALDO and are refreshed only by podesiSaldo.
     */
    private double oslobodjenenabavke = 0, naknadapdvdane = 0, Sumiznd = 0, Sump = 0, Sumulpdv18 = 0, Sumulpdv8 = 0, Sumulpdv_da = 0, Sumulpdv_ne = 0;

    /**
     * Despite their names, Sumiznd_polj and Sumiznd_os are per-row amounts stored in IZND_POLJ and
     * IZND_OS, not totals.
     */
    private double Sumiznd_polj = 0, Sumiznd_os = 0, osnovino18 = 0, osnovino8 = 0,iznd1=0,ulpdv_ne1=0;
    private int komtid = 0;
    private int sklaid = 0;
    private int mesecid = 0;
    /**
     * Month status read during validation; the value D blocks entry past the month field.
     */
    private String status = "";
    private String pdv_dod = "";   //  POPDV dodatak
    private int tipUlaza = 0;

    /**
     * None of the text fields has an initializer. They are assigned in initComponents, which has
     * already run when the constructor body uses txtVrsta right after super returns. An
     * initializer such as = null would run after the superclass constructor and overwrite them.
     */
    private JTextField txtIznd1,txtUlpdv_ne1;

    private JTextField txtPdv_dod;
    private JTextField txtVrsta;
    private JTextField txtRedBroj;
    private JTextField txtRacun;
    private JTextField txtMesec;
    private JTextField txtMesecNatpis;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtDatum;
    private JTextField txtDatumknjizenja;

    private JTextField txtKomi;
    private JTextField txtKomiNatpis;
    private JTextField txtIzndpdv;

    private JTextField txtIznd_ne;
    private JTextField txtOslobodjeneNabavke;
    private JTextField txtIznd;

    private JTextField txtNaknadaPdvNe;

    private JTextField txtVrstaNaziv;

    private JTextField txtUlPdv18;
    private JTextField txtUlPdv8;
    private JTextField txtUlPdv_ne;
    private JTextField txtUlPdv_da;
    private JTextField txtVrednostBPdv18;
    private JTextField txtVrednostBPdv8;
    private JTextField txtIznosPdv;

    /**
     * txtPdvDaNe and txtEntitet are read-only and filled from the PDV and ENTITET columns of komt
     * by lookups on txtKomi. The txtIznd step of unosIspravanDo uses them to choose which amount
     * fields to highlight.
     */
    private JTextField txtPdvDaNe;
    private JTextField txtEntitet;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtSumiznd;
    private JTextField txtSump;
    private JTextField txtSumulpdv18;
    private JTextField txtSumulpdv8;
    private JTextField txtSumulpdv_da;
    private JTextField txtSumulpdv_ne;
    private JTextField txtSumiznd_polj;
    private JTextField txtIznd_os;
    private JTextField txtOsnovIno18;
    private JTextField txtOsnovIno8;
    private JTextField txtOsnovicaO;
    private JTextField txtOsnovicaP;
    private JTextField txtTipUlaza;
    private JTextField txtTipUlazaNatpis;

    private JTextField txtOsnovicaNeodbitnogPDVOpstaS;
    private JTextField txtNeodbitniPDVOpstaS;
    /**
     * Backs the list with SQL_LIST results. It is created in the constructor, so it is still null
     * while initComponents runs.
     */
    private DBTableModel mdlSpisak;

    /**
     * After super returns, the constructor sets godina and the default entry type UF; onShow later
     * uses both to fill the list. Focus starts on txtVrsta.
     */
    public UnosKufSrb(Application aApp) {
        super(aApp, 310);
        this.setTitle("Knjiga KPR-a");
        godina = Procedure.godina_preduzeca;
        txtVrsta.setText("UF");
        mdlSpisak = new DBTableModel();
        this.getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(txtVrsta, true);
    }

    @Override
    protected void initComponents() {

        txtVrsta = SwingUtil.createSelectAllTextField(25, true);
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        // setDocument replaces the field's content, so it has to come before any text is set;
        // txtVrsta gets its text only in the constructor, after this method.
        txtVrsta.setDocument(new StringDocument(2));
        txtVrstaNaziv = SwingUtil.createReadOnlyTextField(204);
        // Fills txtVrstaNaziv from the vrsta table; unosIspravanDo treats an empty label as an
        // unknown type.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNaziv, "vrsta", "VRSTA", "NAZIV"));
        txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));

        txtRedBroj = SwingUtil.createSelectAllTextField(73, true, SwingConstants.RIGHT);
        txtRedBroj.addFocusListener(new ProveraUnosaListener(this));
        txtRedBroj.setDocument(new NumberDocument(9));

        txtDatumknjizenja = SwingUtil.createSelectAllTextField(68, true);
        txtDatumknjizenja.setDocument(new DateDocument());
        txtDatumknjizenja.addFocusListener(new ProveraUnosaListener(this));
        // Besides the check, txtDatumknjizenja carries a SviPodaciZaSifruListener on this frame,
        // which onItemSelect also triggers directly.
        txtDatumknjizenja.addFocusListener(new SviPodaciZaSifruListener(this));

        txtRacun = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        txtRacun.setDocument(new StringDocument(20));

        txtMesec = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));
        txtMesecNatpis = SwingUtil.createReadOnlyTextField(110);

        // If txtMesecNatpis is empty after this lookup, unosIspravanDo rejects the month with the
        // closed-month message.
        txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "mesec", "SIFRA", "NAZIV"));
        txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));

        txtSifras = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(150);
        // An empty txtSifrasNatpis rejects only a non-zero warehouse code; code 0 passes.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtPdv_dod = SwingUtil.createSelectAllTextField(45, true, SwingConstants.LEFT);
        txtPdv_dod.setDocument(new StringDocument(5));  // polje za unos POPDV dodatka
        txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(950);
        // The POPDV position is optional; a typed one is accepted only if this lookup on obr_popdv
        // fills txtPdv_dodNatpis.
        txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
        txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

        txtDatum = SwingUtil.createSelectAllTextField(63, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));

        txtKomi = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT);

        txtKomi.addFocusListener(new ProveraUnosaListener(this));
        txtKomi.setDocument(new NumberDocument(11));

        // The label is narrower when NEOBVEZNICI_U_KUF is on and verzija is S, the configuration
        // that adds the two opsta S fields to the form.
        txtKomiNatpis = SwingUtil.createReadOnlyTextField(Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF)
                && Opcije.verzija.equalsIgnoreCase("S") ? 320 : 412);
        txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtKomiNatpis, "komt", "SIFRA", "NAZIV"));
        txtKomi.addKeyListener(KeyListeners.browseKomt(txtKomi, application));

        txtIznd = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtIznd.addFocusListener(new ProveraUnosaListener(this));
        txtIznd.setDocument(new NumberDocument(9, 2));

        txtIzndpdv = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtIzndpdv.addFocusListener(new ProveraUnosaListener(this));
        txtIzndpdv.setDocument(new NumberDocument(9, 2));

        txtOslobodjeneNabavke = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtOslobodjeneNabavke.addFocusListener(new ProveraUnosaListener(this));
        txtOslobodjeneNabavke.setDocument(new NumberDocument(9, 2));

        txtUlPdv18 = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtUlPdv18.setDocument(new NumberDocument(9, 2));
        txtUlPdv18.addFocusListener(new ProveraUnosaListener(this));

        txtUlPdv8 = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtUlPdv8.setDocument(new NumberDocument(9, 2));
        txtUlPdv8.addFocusListener(new ProveraUnosaListener(this));

        txtOsnovicaO = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtOsnovicaO.setDocument(new NumberDocument(9, 2));
        txtOsnovicaO.addFocusListener(new ProveraUnosaListener(this));

        txtOsnovicaP = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtOsnovicaP.setDocument(new NumberDocument(9, 2));
        txtOsnovicaP.addFocusListener(new ProveraUnosaListener(this));

        txtUlPdv_da = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtUlPdv_da.setDocument(new NumberDocument(9, 2));
        txtUlPdv_da.addFocusListener(new ProveraUnosaListener(this));

        txtUlPdv_ne = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtUlPdv_ne.setDocument(new NumberDocument(9, 2));
        txtUlPdv_ne.addFocusListener(new ProveraUnosaListener(this));

        txtIznd_ne = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtIznd_ne.setDocument(new NumberDocument(9, 2));
        txtIznd_ne.addFocusListener(new ProveraUnosaListener(this));

        txtNaknadaPdvNe = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtNaknadaPdvNe.setDocument(new NumberDocument(9, 2));
        txtNaknadaPdvNe.addFocusListener(new ProveraUnosaListener(this));

        txtVrednostBPdv18 = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtVrednostBPdv18.setDocument(new NumberDocument(9, 2));
        txtVrednostBPdv18.addFocusListener(new ProveraUnosaListener(this));

        txtVrednostBPdv8 = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtVrednostBPdv8.setDocument(new NumberDocument(9, 2));
        txtVrednostBPdv8.addFocusListener(new ProveraUnosaListener(this));

        txtIznosPdv = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtIznosPdv.setDocument(new NumberDocument(9, 2));
        txtIznosPdv.addFocusListener(new ProveraUnosaListener(this));

        txtSumiznd_polj = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtSumiznd_polj.setDocument(new NumberDocument(9, 2));
        txtSumiznd_polj.addFocusListener(new ProveraUnosaListener(this));

        txtIznd_os = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtIznd_os.setDocument(new NumberDocument(9, 2));
        txtIznd_os.addFocusListener(new ProveraUnosaListener(this));
        // Tab from the last amount field goes to the first component of pnlButtons, which must
        // already exist when initComponents runs.
        txtIznd_os.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtOsnovIno18 = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtOsnovIno18.setDocument(new NumberDocument(9, 2));
        txtOsnovIno18.addFocusListener(new ProveraUnosaListener(this));

        txtOsnovIno8 = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtOsnovIno8.setDocument(new NumberDocument(9, 2));
        txtOsnovIno8.addFocusListener(new ProveraUnosaListener(this));

        txtIznd1 = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtIznd1.setDocument(new NumberDocument(9, 2));
        txtIznd1.addFocusListener(new ProveraUnosaListener(this));

        txtUlpdv_ne1 = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtUlpdv_ne1.setDocument(new NumberDocument(9, 2));
        txtUlpdv_ne1.addFocusListener(new ProveraUnosaListener(this));

        txtPdvDaNe = SwingUtil.createReadOnlyTextField(35);
        txtPdvDaNe.addFocusListener(new ProveraUnosaListener(this));
        txtPdvDaNe.setDocument(new StringDocument(2));
        // txtKomi carries three lookups on the komt table: NAZIV into txtKomiNatpis, PDV into
        // txtPdvDaNe and ENTITET into txtEntitet.
        txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtPdvDaNe, "komt", "SIFRA", "PDV"));

        txtEntitet = SwingUtil.createReadOnlyTextField(35);
        txtEntitet.addFocusListener(new ProveraUnosaListener(this));
        txtEntitet.setDocument(new StringDocument(5));
        txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtEntitet, "komt", "SIFRA", "ENTITET"));

        txtTipUlaza = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtTipUlaza.setDocument(new NumberDocument(3));
        txtTipUlaza.addFocusListener(new ProveraUnosaListener(this));
        txtTipUlazaNatpis = SwingUtil.createReadOnlyTextField(90);

        // The name lookup for the input type runs only when verzija is S; in other versions
        // txtTipUlazaNatpis stays empty. The browse key listener is added in every version.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtTipUlaza.addFocusListener(new NazivPoKljucuListener(txtTipUlaza, txtTipUlazaNatpis, "tip_ulaza", "SIFRA", "NAZIV"));
        }
        txtTipUlaza.addKeyListener(KeyListeners.browseTipUlaza(txtTipUlaza, application));

        txtOsnovicaNeodbitnogPDVOpstaS = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtOsnovicaNeodbitnogPDVOpstaS.setDocument(new NumberDocument(9, 2));
        txtOsnovicaNeodbitnogPDVOpstaS.addFocusListener(new ProveraUnosaListener(this));

        txtNeodbitniPDVOpstaS = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtNeodbitniPDVOpstaS.setDocument(new NumberDocument(9, 2));
        txtNeodbitniPDVOpstaS.addFocusListener(new ProveraUnosaListener(this));

        // Read-only totals, written only by podesiSaldo.
        txtSumiznd = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSump = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSumulpdv18 = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSumulpdv8 = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSumulpdv_da = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtSumulpdv_ne = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
    }

    @Override
    public void onShow() {
        // onShow also runs from citanje and from the txtRedBroj step of unosIspravanDo, so a
        // changed vrsta redraws the list before a row is read or numbered.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrsta);
        mdlSpisak.setQuery(SQL_LIST, params);
        this.configureTable();
    }

    @Override
    protected void configureTable() {

        // Before the first setQuery the model has no columns and the named columns below cannot be
        // found, so nothing is configured.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        this.getTable().setModel(mdlSpisak);

        SwingUtil.setColumn(getTable(), "Red_br", "Rbr", 20, 40, 150);
        SwingUtil.setColumn(getTable(), "Racun", "Račun", 50, 80, 250);
        SwingUtil.setColumn(getTable(), "Datum", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "Tip", "Tip", 20, 40, 60);
        SwingUtil.setColumn(getTable(), "Komit", 40, 60, 250);
        SwingUtil.setColumn(getTable(), "Iznd", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "IzndPDV", 40, 80, 250);
        // Headers follow the company year. For godina_preduzeca 2013, Ulpdv18 is shown as Ulpdv20
        // and Osn. Ino18 as Osn. Ino20, while Osn. Ino8 keeps its name, since 2013 is not above
        // 2013. The Ulpdv8 column is headed Ulpdv10 in every year.
        SwingUtil.setColumn(getTable(), "Ulpdv18", (Procedure.godina_preduzeca > 2012 ? "Ulpdv20" : "Ulpdv18"), 40, 80, 250);
        SwingUtil.setColumn(getTable(), "Ulpdv8", (Procedure.godina_preduzeca > 2013 ? "Ulpdv10" : "Ulpdv10"), 40, 80, 250);
        SwingUtil.setColumn(getTable(), "Ulpdv_da", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "Ulpdv_ne", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "Osn. Ino18", (Procedure.godina_preduzeca > 2012 ? "Osn. Ino20" : "Osn. Ino18"), 40, 80, 250);
        SwingUtil.setColumn(getTable(), "Osn. Ino8", (Procedure.godina_preduzeca > 2013 ? "Osn. Ino10" : "Osn. Ino8"), 40, 80, 250);
        SwingUtil.setColumn(getTable(), "Polj_vred", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "Polj_iznos5", 40, 80, 250);

        super.configureTable();
    }

    @Override
    public void saEkrana() {
        vrsta = txtVrsta.getText().trim();
        redbroj = NumberUtil.strToIntDef(txtRedBroj.getText().trim(), 0);
        racun = txtRacun.getText().trim();
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        pdv_dod = txtPdv_dod.getText().trim();
        datum = Util.strToDate(txtDatum.getText().trim());
        datumknjizenja = Util.strToDate(txtDatumknjizenja.getText().trim());
        komi = NumberUtil.strToIntDef(txtKomi.getText().trim(), 0);
        iznd = NumberUtil.strToDoubleDef(txtIznd.getText().trim(), 0);
        izndpdv = NumberUtil.strToDoubleDef(txtIzndpdv.getText().trim(), 0);
        osnovicao = NumberUtil.strToDoubleDef(txtOsnovicaO.getText().trim(), 0);
        osnovicap = NumberUtil.strToDoubleDef(txtOsnovicaP.getText().trim(), 0);
        ulpdv = NumberUtil.strToDoubleDef(txtUlPdv18.getText().trim(), 0);
        ulpdv1 = NumberUtil.strToDoubleDef(txtUlPdv8.getText().trim(), 0);
        ulpdv_da = NumberUtil.strToDoubleDef(txtUlPdv_da.getText().trim(), 0);
        ulpdv_ne = NumberUtil.strToDoubleDef(txtUlPdv_ne.getText().trim(), 0);
        iznd_ne = NumberUtil.strToDoubleDef(txtIznd_ne.getText().trim(), 0);
        oslobodjenenabavke = NumberUtil.strToDoubleDef(txtOslobodjeneNabavke.getText().trim(), 0);
        naknadapdvdane = NumberUtil.strToDoubleDef(txtNaknadaPdvNe.getText().trim(), 0);
        iznd1 = NumberUtil.strToDoubleDef(txtIznd1.getText().trim(), 0);
        ulpdv_ne1 = NumberUtil.strToDoubleDef(txtUlpdv_ne1.getText().trim(), 0);
        tipUlaza = NumberUtil.strToIntDef(txtTipUlaza.getText().trim(), 0);
        osnovino18 = NumberUtil.strToDoubleDef(txtOsnovIno18.getText().trim(), 0);
        osnovino8 = NumberUtil.strToDoubleDef(txtOsnovIno8.getText().trim(), 0);

        Sumiznd_polj = NumberUtil.strToDoubleDef(txtSumiznd_polj.getText().trim(), 0);
        Sumiznd_os = NumberUtil.strToDoubleDef(txtIznd_os.getText().trim(), 0);

        // The two opsta S amounts are read only in this configuration. Otherwise their scalars
        // keep earlier values, and upis does not write them.
        if (Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S")) {

            osnovica_neodbitnog_pdv_opstaS = NumberUtil.strToDoubleDef(txtOsnovicaNeodbitnogPDVOpstaS.getText().trim(), 0);
            neodbitni_pdv_opstaS = NumberUtil.strToDoubleDef(txtNeodbitniPDVOpstaS.getText().trim(), 0);

        }
    }

    @Override
    public void naEkran() {
        if (slogPronadjen) {
            txtVrsta.setText(vrsta);
            txtRedBroj.setText(String.valueOf(redbroj));
        }
        txtRacun.setText(slogPronadjen ? racun : "");
        txtMesec.setText(slogPronadjen ? "" + mesec : "");
        txtSifras.setText(slogPronadjen ? "" + sifras : "");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        // Runs the lookup listener for txtPdv_dod so its label matches the text just set;
        // txtTipUlaza gets the same call below.
        NazivPoKljucuListener.odreagujZa(txtPdv_dod);
        txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
        txtDatumknjizenja.setText(slogPronadjen ? Util.formatDate(datumknjizenja) : "");
        txtKomi.setText(slogPronadjen ? "" + komi : "");
        // Amounts are written with Java's default double formatting, so 150 shows as 150.0.
        txtIznd.setText(slogPronadjen ? "" + iznd : "");
        txtIzndpdv.setText(slogPronadjen ? "" + izndpdv : "");
        txtUlPdv18.setText(slogPronadjen ? "" + ulpdv : "");
        txtOsnovicaO.setText(slogPronadjen ? "" + osnovicao : "");
        txtOsnovicaP.setText(slogPronadjen ? "" + osnovicap : "");
        txtUlPdv8.setText(slogPronadjen ? "" + ulpdv1 : "");
        txtUlPdv_da.setText(slogPronadjen ? "" + ulpdv_da : "");
        txtUlPdv_ne.setText(slogPronadjen ? "" + ulpdv_ne : "");
        txtIznd_ne.setText(slogPronadjen ? "" + iznd_ne : "");
        txtIznd1.setText(slogPronadjen ? "" + iznd1 : "");
        txtUlpdv_ne1.setText(slogPronadjen ? "" + ulpdv_ne1 : "");
        txtOslobodjeneNabavke.setText(slogPronadjen ? "" + oslobodjenenabavke : "");
        txtNaknadaPdvNe.setText(slogPronadjen ? "" + naknadapdvdane : "");
        txtOsnovIno18.setText(slogPronadjen ? "" + osnovino18 : "");
        txtOsnovIno8.setText(slogPronadjen ? "" + osnovino8 : "");
        txtTipUlaza.setText(slogPronadjen ? "" + tipUlaza : "");
        NazivPoKljucuListener.odreagujZa(txtTipUlaza);
        txtSumiznd_polj.setText(slogPronadjen ? "" + Sumiznd_polj : "");
        txtIznd_os.setText(slogPronadjen ? "" + Sumiznd_os : "");

        if (Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S")) {
            txtOsnovicaNeodbitnogPDVOpstaS.setText(slogPronadjen ? "" + osnovica_neodbitnog_pdv_opstaS : "");
            txtNeodbitniPDVOpstaS.setText(slogPronadjen ? "" + neodbitni_pdv_opstaS : "");

        }

    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // Entering txtVrsta resets it to UF each time, so any other type has to be typed over it.
        if (aControl == txtVrsta) {
            txtVrsta.setText("UF");
            return true;
        }
        if (vrsta.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }
        // The name label is filled by the vrsta lookup; an empty label means the code is not in
        // that table.
        if (txtVrstaNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene UF,KI,KA,KZ,KB,KT!");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        // Even a type that exists in the table must be one of these six, compared without regard
        // to case.
        if (!("UF".equalsIgnoreCase(vrsta) || "KI".equalsIgnoreCase(vrsta) || "KA".equalsIgnoreCase(vrsta)
                || "KZ".equalsIgnoreCase(vrsta) || "KB".equalsIgnoreCase(vrsta) || "KT".equalsIgnoreCase(vrsta))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ulazne vrste promjene!");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        // Entering the number field asks PrviSlobodanBrojListener for a number over kuf.REDBROJ,
        // using a where clause whose placeholders match paramsDok. It then refreshes the list and
        // totals and resets to white every field the txtIznd step may have highlighted.
        if (aControl == txtRedBroj) {
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }

            paramsDok.add(vrsta);
            SystemOut.println("Vrsta*********" + vrsta);
            PrviSlobodanBrojListener.pronadji(txtRedBroj, "kuf", "REDBROJ",
                    " where SIFRAP=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  and VRSTA=? ", paramsDok);
            onShow();
            podesiSaldo();
            txtIznd.setBackground(new Color(255, 255, 255));
            txtIzndpdv.setBackground(new Color(255, 255, 255));

            txtUlPdv18.setBackground(new Color(255, 255, 255));
            txtUlPdv8.setBackground(new Color(255, 255, 255));

            txtOsnovicaO.setBackground(new Color(255, 255, 255));
            txtOsnovIno18.setBackground(new Color(255, 255, 255));

            txtOsnovicaP.setBackground(new Color(255, 255, 255));
            txtOsnovIno8.setBackground(new Color(255, 255, 255));

            txtUlPdv_da.setBackground(new Color(255, 255, 255));
            txtUlPdv_ne.setBackground(new Color(255, 255, 255));
            txtIznd_ne.setBackground(new Color(255, 255, 255));

            txtSumiznd_polj.setBackground(new Color(255, 255, 255));
            txtIznd_os.setBackground(new Color(255, 255, 255));
            return true;
        }
        // An empty or unparsable number is 0 and blocks every field after it.
        if (redbroj == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtRedBroj, true);
            return false;
        }
        // Entering the posting date proposes today's date, replacing whatever was there.
        if (aControl == txtDatumknjizenja) {
            txtDatumknjizenja.setText(Util.formatDate(new Date()));
            return true;
        }
        // Text that Util.strToDate cannot turn into a date leaves null and is rejected here.
        if (datumknjizenja == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum knjiženja je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumknjizenja, true);
            return false;
        }
        // Compares the year part of the text with the company year. For text in the dd.mm.yyyy
        // form of this class's date literals, substring(6) is the four-digit year; a year that
        // does not parse becomes 0 and fails.
        if (NumberUtil.strToIntDef(txtDatumknjizenja.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu!");
            SwingUtil.setFocusTo(txtDatumknjizenja, true);
            return false;
        }
        // The input type has no check of its own; once the posting date is valid it is accepted.
        if (aControl == txtTipUlaza) {
            return true;
        }
        if (aControl == txtRacun) {
            return true;
        }
        // The invoice text is required; an empty value blocks every field after it.
        if (racun.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa.");
            SwingUtil.setFocusTo(txtRacun, true);
            return false;
        }
        if (aControl == txtMesec) {
            // predlaže mjesec iz datuma knjiženja
            txtMesec.setText("" + (datumknjizenja.getMonth() + 1));
            return true;
        }
        if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mjeseca.");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        // Looks up the month's STATUS by its code, scoped to the company when Opcije.mesecpred is
        // set. Status D, or an empty month label, blocks every field after the month. An empty
        // result leaves status empty, so then only the label decides.
        if (mesec != 0) {
            if (Opcije.mesecpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", mesec);
            CursorTableModel rs = findCol("mesec", "STATUS");
            status = !rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";
            SystemOut.println("status22222***********************" + status);
            if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D")) {
                SystemOut.println("status***********************" + status);
                SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
        }

        if (aControl == txtSifras) {

            return true;
        }

        // Warehouse code 0 is allowed; a non-zero code must have a label from the skla lookup.
        if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtPdv_dod) {
            return true;
        }

        if (pdv_dod.length() != 0 && txtPdv_dodNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
            SwingUtil.setFocusTo(txtPdv_dod, true);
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

        if (aControl == txtKomi) {

            return true;
        }

        // The supplier code must be non-zero and must also be found in komt, because txtKomiNatpis
        // is filled by the komt lookup.
        if (komi == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtKomi, true);
            return false;
        }

        if (txtKomiNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtKomi, true);
            return false;
        }

        if (aControl == txtIznd) {
            // boji polja koja treba popuniti prema vrsti komitenta
            if (txtEntitet.getText().trim().equalsIgnoreCase("INO")) {
                txtIznd.setBackground(new Color(255, 255, 255));
                txtIzndpdv.setBackground(new Color(255, 255, 255));
                txtUlPdv18.setBackground(new Color(255, 167, 79));
                txtOsnovicaO.setBackground(new Color(255, 255, 255));
                txtOsnovIno18.setBackground(new Color(255, 167, 79));
                txtOsnovicaP.setBackground(new Color(255, 255, 255));
                txtOsnovIno8.setBackground(new Color(255, 167, 79));
                txtUlPdv8.setBackground(new Color(255, 167, 79));
                txtUlPdv_da.setBackground(new Color(255, 255, 255));
                txtUlPdv_ne.setBackground(new Color(255, 255, 255));
                txtIznd_ne.setBackground(new Color(255, 255, 255));
                txtSumiznd_polj.setBackground(new Color(255, 255, 255));
                txtIznd_os.setBackground(new Color(255, 255, 255));
            } else if (txtPdvDaNe.getText().trim().equalsIgnoreCase("D")) {
                txtIznd.setBackground(new Color(255, 167, 79));
                txtIzndpdv.setBackground(new Color(255, 167, 79));
                txtUlPdv18.setBackground(new Color(255, 167, 79));
                txtOsnovicaO.setBackground(new Color(255, 167, 79));
                txtOsnovicaP.setBackground(new Color(255, 167, 79));
                txtUlPdv8.setBackground(new Color(255, 167, 79));
                txtUlPdv_da.setBackground(new Color(255, 167, 79));
                txtUlPdv_ne.setBackground(new Color(255, 255, 255));
                txtIznd_ne.setBackground(new Color(255, 255, 255));
                txtOsnovIno18.setBackground(new Color(255, 255, 255));
                txtOsnovIno8.setBackground(new Color(255, 255, 255));
                txtSumiznd_polj.setBackground(new Color(255, 255, 255));
                txtIznd_os.setBackground(new Color(255, 255, 255));
            } else {
                txtIznd.setBackground(new Color(255, 255, 255));
                txtIzndpdv.setBackground(new Color(255, 255, 255));
                txtUlPdv18.setBackground(new Color(255, 255, 255));
                txtOsnovicaO.setBackground(new Color(255, 255, 255));
                txtOsnovicaP.setBackground(new Color(255, 255, 255));
                txtUlPdv8.setBackground(new Color(255, 255, 255));
                txtUlPdv_da.setBackground(new Color(255, 255, 255));
                txtUlPdv_ne.setBackground(new Color(255, 255, 255));
                txtIznd_ne.setBackground(new Color(255, 167, 79));
                txtOsnovIno18.setBackground(new Color(255, 255, 255));
                txtOsnovIno8.setBackground(new Color(255, 255, 255));
                txtSumiznd_polj.setBackground(new Color(255, 255, 255));
                txtIznd_os.setBackground(new Color(255, 255, 255));
            }
            return true;
        }

        if (aControl == txtIzndpdv) {

            return true;
        }

        // Entering the 20 base proposes the whole amount without tax, rounded to two places; iznd
        // 150 gives 150.0. The user can lower it, and the 10 base then proposes the rest.
        if (aControl == txtOsnovicaO) {
            txtOsnovicaO.setText("" + NumberUtil.round(iznd, 2));
            txtOsnovicaO.selectAll();
            SystemOut.println("(iznd)***********************" + iznd);
            return true;
        }
        // Proposed tax 20 is the difference between the totals with and without tax: izndpdv 175
        // and iznd 150 give 25.0.
        if (aControl == txtUlPdv18) {
            txtUlPdv18.setText("" + NumberUtil.round((izndpdv - iznd), 2));
            txtUlPdv18.selectAll();
            SystemOut.println("(izndpdv - iznd)***********************" + (izndpdv - iznd));
            return true;
        }
        if (aControl == txtOsnovIno18) {
            txtOsnovIno18.selectAll();
            return true;
        }

        // Proposes the 10 base as what the 20 base leaves of iznd: 150 - 100 gives 50.0.
        if (aControl == txtOsnovicaP) {
            txtOsnovicaP.setText("" + NumberUtil.round((iznd - osnovicao), 2));
            txtOsnovicaP.selectAll();
            SystemOut.println("(iznd-osnovicao)***********************" + (iznd - osnovicao));
            return true;
        }
        if (aControl == txtOsnovIno8) {
            txtOsnovIno8.selectAll();
            return true;
        }

        // For suppliers other than INO, tax 10 is what remains of the total tax after tax 20: 175
        // - 150 - 20 gives 5.0. For INO the typed value is kept and only selected.
        if (aControl == txtUlPdv8) {
            if (!txtEntitet.getText().trim().equalsIgnoreCase("INO")) {
                txtUlPdv8.setText("" + NumberUtil.round((izndpdv - iznd - ulpdv), 2));
            }
            txtUlPdv8.selectAll();
            SystemOut.println("(izndpdv - iznd)***********************" + (izndpdv - iznd));
            return true;
        }
        // Proposes the deductible tax as the sum of both taxes, without rounding: 20 + 5 gives
        // 25.0. This is not done for INO.
        if (aControl == txtUlPdv_da) {
            if (!txtEntitet.getText().trim().equalsIgnoreCase("INO")) {
                txtUlPdv_da.setText("" + (ulpdv + ulpdv1));
            }
            txtUlPdv_da.selectAll();
            return true;
        }

        // Non-deductible tax is proposed as the part of both taxes not entered as deductible: 20 +
        // 5 - 25 gives 0.0, or 5.0 if only 20 was deductible.
        if (aControl == txtUlPdv_ne) {
            if (!txtEntitet.getText().trim().equalsIgnoreCase("INO")) {
                txtUlPdv_ne.setText("" + NumberUtil.round((ulpdv + ulpdv1 - ulpdv_da), 2));
            }
            txtUlPdv_ne.selectAll();
            return true;
        }

        // The remaining fields carry no checks; each branch simply accepts, as does the final
        // return.
        if (aControl == txtIznd1) {
            return true;
        }
        if (aControl == txtUlpdv_ne1) {
            return true;
        }
        if (Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S")) {
            if (aControl == txtOsnovicaNeodbitnogPDVOpstaS) {
                return true;
            }
            if (aControl == txtNeodbitniPDVOpstaS) {
                return true;
            }
        }
        if (aControl == txtIznd_ne) {
            return true;
        }
        if (aControl == txtOslobodjeneNabavke) {
            return true;
        }
        if (aControl == txtNaknadaPdvNe) {
            return true;
        }
        if (aControl == txtVrednostBPdv18) {
            return true;
        }
        if (aControl == txtVrednostBPdv8) {
            return true;
        }
        if (aControl == txtIznosPdv) {
            return true;
        }
        if (aControl == txtSumiznd_polj) {
            return true;
        }
        if (aControl == txtIznd_os) {
            return true;
        }
        return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        citanjeStavke();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + redbroj + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    @Override
    public void printPressed(Component aControl) {
        // Opens the IzvKpra report frame for the current entry type.
        IzvKpra form = new IzvKpra(application, vrsta);
        application.showFrame(form);

    }

    @Override
    public boolean citanjeStavke() {
        return false;
    }

    @Override
    public boolean upis() {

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

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj);
        dodajUpis("RACUN", racun);
        dodajUpis("MESECID", mesecid);
        dodajUpis("SKLAID",sklaid);
        dodajUpis("PDV_DOD", pdv_dod);
        // A missing date is written as a fixed date literal instead of null; citanje reads back
        // whatever is stored.
        dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);

        dodajUpis("DATKNJIZENJA", datumknjizenja == null ? Util.strToDate("01.01.0001") : datumknjizenja);

        dodajUpis("KOMTID", komtid);
        dodajUpis("IZND", iznd);
        dodajUpis("OSNOVICAO", osnovicao);
        dodajUpis("OSNOVICAP", osnovicap);
        dodajUpis("IZNDPDV", izndpdv);
        dodajUpis("ULPDV", ulpdv);
        dodajUpis("ULPDV1", ulpdv1);
        dodajUpis("ULPDV_DA", ulpdv_da);
        dodajUpis("ULPDV_NE", ulpdv_ne);
        dodajUpis("IZND_NE", iznd_ne);
        dodajUpis("OSLOBNABAVKE", oslobodjenenabavke);
        dodajUpis("NAKNADAPDVDANE", naknadapdvdane);
        dodajUpis("OSNOVINO18", osnovino18);
        dodajUpis("OSNOVINO8", osnovino8);
        dodajUpis("IZND_POLJ", Sumiznd_polj);
        dodajUpis("IZND_OS", Sumiznd_os);
        dodajUpis("TIP_ULAZA", tipUlaza);

        // In this configuration iznd1 and ulpdv_ne1 are stored in the POSEBNA_S columns next to
        // the two opsta S amounts. Otherwise they go to IZND1 and ULPDV_NE1, and citanje reads
        // them back the same way.
        if (Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUpis("OSNOVNICA_NEODBITNOG_PDV_OPSTA_S", osnovica_neodbitnog_pdv_opstaS);
            dodajUpis("NEODBITNI_PDV_OPSTA_S", neodbitni_pdv_opstaS);
            dodajUpis("OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S", iznd1);
            dodajUpis("NEODBITNI_PDV_POSEBNA_S", ulpdv_ne1);
        } else {
            dodajUpis("ULPDV_NE1", ulpdv_ne1);
            dodajUpis("IZND1", iznd1);
        }
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

        boolean result = insertTab("kuf");
        // Resetting slogPronadjen before naEkran clears every field except vrsta and redbroj, so
        // the form is ready for the next row whatever the insert returned.
        slogPronadjen = false;
        naEkran();
        return result;
    }

    @Override
    public boolean brisanje() {
        // Example of the renumbering below: deleting row 5 of rows 1 to 8 runs REDBROJ-1 on rows
        // above 5, turning 6, 7, 8 into 5, 6, 7. With the option on, the expression REDBROJ writes
        // each value back unchanged. A failed delete skips the update.
        boolean brisanje_update = Opcija.ukljuceno(Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE);
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj);
        boolean result = deleteTab("kuf");
        // Parameters follow the where clause below: company, year if kept, type, then the deleted
        // number for REDBROJ > ?.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrsta);
        paramsUpdate.add(redbroj);
        // pomjera redne brojeve iza obrisanog, osim ako je opcija iskljucuje
        if (result)
        IzmjenaPoljaZaDokument.izmjeniPolje(brisanje_update ? "REDBROJ" : "REDBROJ-1", "kuf", "REDBROJ",
                " WHERE SIFRAP = ?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        spoljnaPronadjena = false;
        naEkranTab2();
        this.unosIspravanDo(this.txtRedBroj);
        SwingUtil.setFocusTo(txtRedBroj, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is Red_br from SQL_LIST. In edit mode focus moves to the posting date;
        // otherwise the SviPodaciZaSifruListener of txtDatumknjizenja is triggered directly,
        // without a focus change.
        txtRedBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtDatumknjizenja, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtDatumknjizenja);
        }
    }

    public boolean citanjeTab2() {
        return false;
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new IzvStampaPodatakaAction(this, "Dodati red", "")));
        row.add(SwingUtil.createJLabel("SALDO:", 50));
        row.add(txtSumiznd);
        row.add(txtSump);
        row.add(txtSumulpdv18);
        row.add(txtSumulpdv8);
        row.add(txtSumulpdv_da);
        row.add(txtSumulpdv_ne);
        aContainer.add(row);
    }

    @Override
    protected void layoutComponentsUnos(Container aContainer) {

        // Builds a one-column grid of flow rows, where each label row is followed by a row of
        // fields in the same order, so label widths have to track field widths. With
        // NEOBVEZNICI_U_KUF on and verzija S, the two opsta S fields are added and the IZND_POLJ
        // and IZND_OS fields move to the last row.
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("KPR: ", 90));
        row.add(txtVrsta);
        row.add(txtVrstaNaziv);
        row.add(SwingUtil.createJLabel("Redni broj:", 137));
        row.add(txtRedBroj);
        row.add(SwingUtil.createJLabel("Dat. knjiž.", 104));
        row.add(txtDatumknjizenja);
        row.add(SwingUtil.createJLabel("Tip:", 43));
        row.add(txtTipUlaza);
        row.add(txtTipUlazaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(txtPdv_dodNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Račun", txtRacun));
        row.add(SwingUtil.createJLabel("Mesec", txtMesec));
        row.add(SwingUtil.createJLabel("Sklad", txtSifras));
        row.add(SwingUtil.createJLabel("POPDV", txtPdv_dod));
        row.add(SwingUtil.createJLabel("Datum", txtDatum));
        row.add(SwingUtil.createJLabel("Komt", txtKomi));
        row.add(SwingUtil.createJLabel("Iznos bez PDV", txtIznd));

        row.add(SwingUtil.createJLabel("Iznos sa PDV", txtIzndpdv));
        row.add(SwingUtil.createJLabel("Osn 20", txtOsnovicaO));
        row.add(SwingUtil.createJLabel("Osn.Ino20", txtOsnovIno18));
        row.add(SwingUtil.createJLabel("Porez 20", txtUlPdv18));
        row.add(SwingUtil.createJLabel("Osn 10", txtOsnovicaP));
        row.add(SwingUtil.createJLabel("Osn.Ino10", txtOsnovIno8));
        row.add(SwingUtil.createJLabel("Porez 10", txtUlPdv8));
        content.add(row);

        row = createFlowPane();
        row.add(txtRacun);
        row.add(txtMesec);
        row.add(txtSifras);
        row.add(txtPdv_dod);
        row.add(txtDatum);
        row.add(txtKomi);
        row.add(txtIznd);

        row.add(txtIzndpdv);
        row.add(txtOsnovicaO);
        row.add(txtOsnovIno18);
        row.add(txtUlPdv18);
        row.add(txtOsnovicaP);
        row.add(txtOsnovIno8);
        row.add(txtUlPdv8);

        content.add(row);

        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Posebna stopa(ne odb.)", 370));
        if (Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Opsta stopa(ne odb.)", 140));
            row.add(SwingUtil.createJLabel("Oslobođene", 130));
            row.add(SwingUtil.createJLabel("Nabavka od lica koji", 140));
            row.add(SwingUtil.createJLabel("Nak. za uvez. dob. na", 140));

            content.add(row);
        } else {

            row.add(SwingUtil.createJLabel("Oslobođene", 100));
            row.add(SwingUtil.createJLabel("Nabavka od lica koji",135));
            row.add(SwingUtil.createJLabel("Nak. za uvez. dob. na",140));
            row.add(SwingUtil.createJLabel("Dobra i usluge",95));
        }
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Por. za odb."));
        row.add(SwingUtil.createJLabel("Por. ne odb.", 145));
        row.add(SwingUtil.createJLabel("Osnovica", 75));
        row.add(SwingUtil.createJLabel("Porez", 75));
        if (Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Osnovica", 75));
            row.add(SwingUtil.createJLabel("Porez", 75));
            row.add(SwingUtil.createJLabel("nabavke", 100));
            row.add(SwingUtil.createJLabel("nisu obveznici PDV-a", 155));
            row.add(SwingUtil.createJLabel("koja se ne plaća PDV:", 140));

            content.add(row);
        } else {
            row.add(SwingUtil.createJLabel("nabavke", 100));
            row.add(SwingUtil.createJLabel("nisu obveznici PDV-a",145));
            row.add(SwingUtil.createJLabel("koja se ne plaća PDV:",130));
            row.add(SwingUtil.createJLabel("poljoprivrednika", 95));
            row.add(SwingUtil.createJLabel("Naknada od 5%", 100));
        }
        content.add(row);
        row = createFlowPane();
        row.add(txtUlPdv_da);
        row.add(txtUlPdv_ne);
        row.add(SwingUtil.createJLabel("", 5));
        row.add(txtIznd1);
        row.add(txtUlpdv_ne1);
        row.add(SwingUtil.createJLabel("", 5));
        if (Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(txtOsnovicaNeodbitnogPDVOpstaS);
            row.add(txtNeodbitniPDVOpstaS);
            row.add(SwingUtil.createJLabel("", 5));
        }
        row.add(txtOslobodjeneNabavke);
        row.add(SwingUtil.createJLabel("", 10));
        row.add(txtIznd_ne);

        row.add(SwingUtil.createJLabel("", 15));
        row.add(txtNaknadaPdvNe);
        row.add(SwingUtil.createJLabel("", 15));

        // Outside that configuration, the IZND_POLJ and IZND_OS fields sit in this row only when
        // verzija is S; with any other verzija they are not placed on the form at all.
        if(!Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S")){
            row.add(txtSumiznd_polj );
            row.add(txtIznd_os );
        }

        content.add(row);
        if (Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S")) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Dobra i usluge",150));
            content.add(row);
        }
        row = createFlowPane();

        if (Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S")) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("poljoprivrednika", 95));
            row.add(SwingUtil.createJLabel("Naknada od 5%", 100));

            content.add(row);
        }

        row = createFlowPane();
        // With the option on and verzija S, these two fields open the last row, before the
        // read-only labels.
        if(Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S")){
            row.add(txtSumiznd_polj );
            row.add(txtIznd_os );
        }
        row.add(txtSifrasNatpis);
        row.add(txtMesecNatpis);
        row.add(txtKomiNatpis);
        row.add(SwingUtil.createJLabel("PDV obveznik", Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S") ? 90 : 210));
        row.add(txtPdvDaNe);
        row.add(txtEntitet);

        content.add(row);

        aContainer.add(content);

    }

    public void naEkranStavku() {
    }

    /**
     * Empty hook; posleUspeleAkcije still calls it.
     */
    public void naEkranTab2() {
    }

    public boolean citanje() {
        // Takes the key from the screen and refreshes the list and totals. It then reads the kuf
        // row for company, year if kept, vrsta and redbroj. slogPronadjen records whether that row
        // exists, and every scalar gets the stored value or its empty default.
        saEkrana();
        onShow();
        podesiSaldo();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj);

        CursorTableModel rs = readTab("kuf");
        slogPronadjen = !rs.isEmpty();
        datumknjizenja = slogPronadjen ? rs.getDateAtCol("DATKNJIZENJA") : null;
        racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
        mesecid = slogPronadjen ? rs.getIntAtCol("MESECID") : 0;
        sklaid = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
        pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
        datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        iznd = slogPronadjen ? rs.getDoubleAtCol("IZND") : 0;
        izndpdv = slogPronadjen ? rs.getDoubleAtCol("IZNDPDV") : 0;
        ulpdv = slogPronadjen ? rs.getDoubleAtCol("ULPDV") : 0;
        osnovicao = slogPronadjen ? rs.getDoubleAtCol("OSNOVICAO") : 0;
        osnovicap = slogPronadjen ? rs.getDoubleAtCol("OSNOVICAP") : 0;
        ulpdv1 = slogPronadjen ? rs.getDoubleAtCol("ULPDV1") : 0;
        ulpdv_da = slogPronadjen ? rs.getDoubleAtCol("ULPDV_DA") : 0;
        ulpdv_ne = slogPronadjen ? rs.getDoubleAtCol("ULPDV_NE") : 0;
        iznd1 = slogPronadjen ? rs.getDoubleAtCol("IZND1") : 0;
        ulpdv_ne1 = slogPronadjen ? rs.getDoubleAtCol("ULPDV_NE1") : 0;
        oslobodjenenabavke = slogPronadjen ? rs.getDoubleAtCol("OSLOBNABAVKE") : 0;
        naknadapdvdane = slogPronadjen ? rs.getDoubleAtCol("NAKNADAPDVDANE") : 0;
        iznd_ne = slogPronadjen ? rs.getDoubleAtCol("IZND_NE") : 0;
        osnovino18 = slogPronadjen ? rs.getDoubleAtCol("OSNOVINO18") : 0;
        osnovino8 = slogPronadjen ? rs.getDoubleAtCol("OSNOVINO8") : 0;
        Sumiznd_polj = slogPronadjen ? rs.getDoubleAtCol("IZND_POLJ") : 0;
        Sumiznd_os = slogPronadjen ? rs.getDoubleAtCol("IZND_OS") : 0;
        tipUlaza = slogPronadjen ? rs.getIntAtCol("TIP_ULAZA") : 0;

        // In this configuration iznd1 and ulpdv_ne1 are read a second time, replacing the IZND1
        // and ULPDV_NE1 values with the POSEBNA_S columns that upis writes.
        if (Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF) && Opcije.verzija.equalsIgnoreCase("S")) {
            iznd1 = slogPronadjen ? rs.getDoubleAtCol("OSNOVNICA_NEODBITNOG_PDV_POSEBNA_S") : 0;
            ulpdv_ne1 = slogPronadjen ? rs.getDoubleAtCol("NEODBITNI_PDV_POSEBNA_S") : 0;
            osnovica_neodbitnog_pdv_opstaS = slogPronadjen ? rs.getDoubleAtCol("OSNOVNICA_NEODBITNOG_PDV_OPSTA_S") : 0;
            neodbitni_pdv_opstaS = slogPronadjen ? rs.getDoubleAtCol("NEODBITNI_PDV_OPSTA_S") : 0;
        }
        // Turns the stored IDs back into the codes shown on screen. An ID with no matching row,
        // including 0, gives code 0, which naEkran shows as 0 when a row was found.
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

        // Sums the six amount columns over all rows of the current company, year and type and
        // shows each rounded to two places.
        ArrayList<Object> paramssaldo = new ArrayList<Object>();
        paramssaldo.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            paramssaldo.add(godina);
        }
        paramssaldo.add(vrsta);
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
        SystemOut.println("RS-RowCount" + rs.getRowCount() + rs.getValueAt(0, 0));
        // Only the first sum is tested: a null there, as for a type with no rows, resets all six
        // totals to 0 and shows 0.0 in every field.
        if (rs.getValueAt(0, 0) != null) {
            Sumiznd = (Double) rs.getValueAt(0, 0);
            Sump = (Double) rs.getValueAt(0, 1);
            Sumulpdv18 = (Double) rs.getValueAt(0, 2);
            Sumulpdv8 = (Double) rs.getValueAt(0, 3);
            Sumulpdv_da = (Double) rs.getValueAt(0, 4);
            Sumulpdv_ne = (Double) rs.getValueAt(0, 5);

        } else {
            Sumiznd = 0;
            Sump = 0;
            Sumulpdv18 = 0;
            Sumulpdv8 = 0;
            Sumulpdv_da = 0;
            Sumulpdv_ne = 0;

        }
        txtSumiznd.setText("" + NumberUtil.round(Sumiznd, 2));
        txtSump.setText("" + NumberUtil.round(Sump, 2));
        txtSumulpdv18.setText("" + NumberUtil.round(Sumulpdv18, 2));
        txtSumulpdv8.setText("" + NumberUtil.round(Sumulpdv8, 2));
        txtSumulpdv_da.setText("" + NumberUtil.round(Sumulpdv_da, 2));
        txtSumulpdv_ne.setText("" + NumberUtil.round(Sumulpdv_ne, 2));

        super.podesiSaldo();
    }

    // Ubacuje prazan red iza tekuceg rednog broja
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Takes the current key and codes from the screen, then resolves the warehouse, month and
        // supplier IDs the way upis does.
        saEkrana();
        if (redbroj != 0) {
        }
        if (sifras != 0) {
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = findCol("skla", "ID");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // Parameters for the shift below: company, year if kept, type, then the current number for
        // REDBROJ > ?.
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
        // readTab returns the mesec row; only its ID column is used.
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
        // Reads the month of the row already stored at the current number, not the month typed on
        // screen. If that month's status is set, nothing is shifted or inserted. A missing row
        // gives 0 and skips the check.
        rs = findCol("kuf", "mesecid");
        int pom_mesecid = !rs.isEmpty() ? rs.getIntAtCol("mesecid") : 0;
        if (pom_mesecid != 0) {
            dodajUslov("ID", pom_mesecid);
            rs = findCol("mesec", "status");
            boolean status = !rs.isEmpty() ? rs.getBoolEunAtCol("status") : false;
            SystemOut.println(
                    "Citanje statusa********************" + status);
            if (status) {
                SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
                return;
            }
        }
        // Shifting every later row up by one before the insert frees redbroj + 1 for the blank
        // row. With current number 5 and rows 6 to 8, those become 7 to 9 and the new row takes 6.
        IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ+1", "kuf", "REDBROJ",
                " WHERE SIFRAP = ?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj + 1);

        // The blank row keeps the warehouse, the POPDV position and the oslobodjenenabavke and
        // naknadapdvdane amounts from the screen. Its month and supplier IDs are 0, and both dates
        // use the fixed literal that upis writes for missing dates.
        dodajUpis("RACUN", "");
        dodajUpis("MESECID",0);
        dodajUpis("SKLAID",sklaid);
        dodajUpis("PDV_DOD", pdv_dod);
        dodajUpis("DATUM", Util.strToDate("01.01.0001"));
        dodajUpis("DATKNJIZENJA", Util.strToDate("01.01.0001"));
        dodajUpis("KOMTID",0);
        dodajUpis("IZND", 0);
        dodajUpis("IZNDPDV", 0);
        dodajUpis("PAUSAL", 0);
        dodajUpis("ULPDV", 0);
        dodajUpis("ULPDV1", 0);
        dodajUpis("ULPDV_DA", 0);
        dodajUpis("ULPDV_NE", 0);
        dodajUpis("IZND1", 0);
        dodajUpis("ULPDV_NE1", 0);
        dodajUpis("IZND_NE", 0);
        dodajUpis("OSLOBNABAVKE", oslobodjenenabavke);
        dodajUpis("NAKNADAPDVDANE", naknadapdvdane);
        dodajUpis("OSNOVINO18", 0);
        dodajUpis("OSNOVINO8", 0);

        dodajUpis("IZND_POLJ", 0);
        dodajUpis("IZND_OS", 0);

        insertTab("kuf");
        // The list and totals are refreshed, and redbroj + 1 goes into the number field, so the
        // new blank row's number is shown for further entry.
        mdlSpisak.requery();
        podesiSaldo();
        SwingUtil.setFocusTo(txtRedBroj, true);
        txtRedBroj.setText("" + (redbroj + 1));
        SwingUtil.setFocusTo(txtRacun, true);
    }

}
