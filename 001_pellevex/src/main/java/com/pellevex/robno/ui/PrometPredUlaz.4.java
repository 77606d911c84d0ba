package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Entry form for a document header and its lines. The fields hold the values copied from the
 * screen by saEkrana and written back by naEkran and naEkranStavku.
 */
public class PrometPredUlaz extends PrometFrame implements ActionListener {



    private int sifras = 0;
    private String vrstaSkladista = "";
    private boolean sklaMaloprodaja = false;
    private boolean sklaProsjecno = false;
    private String vrprom = "";
    private String jci = "";
    private String kompenzacija = "";
    private int sklaid = 0;

    private double odnos;

    private int dok = 0;
    private Date dpo;
    private Date dpor;
    private Date valuta;
    private String racun;
    private int sifrak;
    private int rbr;
    private int sifran;
    private String bar;
    private double kol;
    private double faktcen;
    private double iznfakt;
    private double rabat;
    private double iznrabat;
    private double razcen;
    private double iznrazd;
    private double malcen;
    private double iznmald;
    private double akciza;
    private double taksa;
    private double trosmal;
    private double iznred;
    private double trosmal1;
    private double iznred1;
    private double nabcen;
    private double nabavniIznos;
    private double pdv;
    private String ozn2;
    private double izpdv;
    private boolean komt_pdv;
    private String svojstvo_kupca = "";
    private String vrsta_skla = "";
    private String pdv_dod = "";
    private double faktcenr;
    private double iznfaktr;
    private String opis = "";
    private int kuf = 0;


    private JTextField txtSifras;
    private JTextField txtPdv_dod;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtJci;
    private JTextField txtOdnos;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtValuta;
    private JTextField txtBrojDana;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtKomtPdv;
    private JTextField txtPutnik;
    private JTextField txtKompenzacija;

    private JTextField txtKuf;

    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranUkMarza;
    private JTextField txtSifranAkcija;
    private JTextField txtKol;
    private JTextField txtFaktcen;
    private JTextField txtIznFakt;
    private JTextField txtRabat;
    private JTextField txtIznRabat;
    private JTextField txtRazcen;
    private JTextField txtIznRazd;
    private JTextField txtMalcen;
    private JTextField txtIznmald;
    private JTextField txtOzn2;
    private JTextField txtTrosmal;
    private JTextField txtIznred;
    private JTextField txtTrosmal1;
    private JTextField txtIznred1;
    private JTextField txtAkciza;
    private JTextField txtTaksa;
    private JTextField txtOpis;
    private JTextField txtFaktcenr;
    private JTextField txtIznfaktr;
    private JTextField txtNabcen;
    private JTextField txtIznd;
    private JTextField txtPorezProcenat;
    private JTextField txtPorezIznos;
    private JTextField txtSvojstvoKupca;
    private JButton btnDeleteDok;


    boolean opcija_putnik = false;

    private int putnik = 0;
    private int godina = 0;
    private boolean opcija_trigma = false;

    /**
     * Процедура, чтобы прочитать значения полей формы.
     */
    @Override
    public void saEkrana() {
        // Numeric fields that are empty or not numbers read as 0.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrstaSkladista = txtSifrasVrsta.getText().trim();
        sklaMaloprodaja = txtSifrasVrsta.getText().equalsIgnoreCase("M");
        sklaProsjecno = txtSifrasVrsta.getText().equalsIgnoreCase("P");
        vrprom = txtVrprom.getText().trim().toUpperCase();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        dpor = Util.strToDate(txtDpor.getText().trim());
        valuta = Util.strToDate(txtValuta.getText().trim());

        racun = txtRacun.getText().trim();
        // Optional fields are read only when their feature is on. Otherwise kuf, kompenzacija,
        // svojstvo_kupca and putnik keep their earlier values.
        if (Dodatak.vodovod_bijeljina())
            kuf = NumberUtil.strToIntDef(txtKuf.getText().trim(), 0);
        if (Opcija.ukljuceno(Opcija.ICM))
            kompenzacija = txtKompenzacija.getText().toUpperCase().trim();

        pdv_dod = txtPdv_dod.getText().trim();
        jci = txtJci.getText().trim();
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        komt_pdv = txtKomtPdv.getText().equalsIgnoreCase("D");
        if (Dodatak.milojevic()) svojstvo_kupca = txtSvojstvoKupca.getText().toUpperCase().trim();
        if (opcija_putnik) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        }
        vrsta_skla = txtSifrasVrsta.getText().trim();
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        // An empty bar entry is stored as "0".
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        // A bar entry of at most six characters is taken as the article code itself, and a longer
        // one leaves the code to txtSifran. An empty entry gives code 0.
        sifran = txtBar.getText().trim().length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) :
                NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        faktcen = NumberUtil.strToDoubleDef(txtFaktcen.getText().trim(), 0);
        rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        razcen = NumberUtil.strToDoubleDef(txtRazcen.getText().trim(), 0);
        malcen = NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
        akciza = NumberUtil.strToDoubleDef(txtAkciza.getText().trim(), 0);
        taksa = NumberUtil.strToDoubleDef(txtTaksa.getText().trim(), 0);
        opis = txtOpis.getText().trim();
        trosmal = NumberUtil.strToDoubleDef(txtTrosmal.getText().trim(), 0);
        trosmal1 = NumberUtil.strToDoubleDef(txtTrosmal1.getText().trim(), 0);
        iznred = NumberUtil.strToDoubleDef(txtIznred.getText().trim(), 0);
        iznred1 = NumberUtil.strToDoubleDef(txtIznred1.getText().trim(), 0);
        iznfakt = NumberUtil.strToDoubleDef(txtIznFakt.getText().trim(), 0);
        iznrabat = NumberUtil.strToDoubleDef(txtIznRabat.getText().trim(), 0);
        iznrazd = NumberUtil.strToDoubleDef(txtIznRazd.getText().trim(), 0);
        iznmald = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
        nabcen = NumberUtil.strToDoubleDef(txtNabcen.getText().trim(), 0);
        nabavniIznos = NumberUtil.strToDoubleDef(txtIznd.getText().trim(), 0);
        pdv = NumberUtil.strToDoubleDef(txtPorezProcenat.getText().trim(), 0);
        ozn2 = txtOzn2.getText().trim();
        faktcenr = NumberUtil.strToDoubleDef(txtFaktcenr.getText().trim(), 0);
        iznfaktr = NumberUtil.strToDoubleDef(txtIznfaktr.getText().trim(), 0);
    }

    /**
     * Процедура, чтобы на форме показать значения заголовка документа.
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtDok.setText(String.valueOf(dok));
        }
        // A new document defaults dpo and valuta to today.
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        // On a new document with robnomat set, the dpor and racun still held in the fields are
        // shown again instead of being cleared.
        txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : Opcije.robnomat ? Util.formatDate(dpor) : "");
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtRacun.setText(slogPronadjen ? racun : Opcije.robnomat ? racun : "");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        txtJci.setText(slogPronadjen ? jci : "");
        txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
        if (Dodatak.milojevic())
            txtSvojstvoKupca.setText(slogPronadjen ? svojstvo_kupca : "");
        // Whole days from dpo to valuta, with any part day dropped: ten days later gives 864000000
        // ms / 1000 / 3600 / 24 = 10. Both dates must be non-null when a record is found.
        txtBrojDana.setText(slogPronadjen ? (valuta.getTime() - dpo.getTime()) / 1000 / 3600 / 24 + "" : "");
        txtOpis.setText(slogPronadjen ? opis : "");
        if (Dodatak.vodovod_bijeljina())
            txtKuf.setText(slogPronadjen ? String.valueOf(kuf) : "");
        if (Opcija.ukljuceno(Opcija.ICM))
            txtKompenzacija.setText(slogPronadjen ? kompenzacija : "N");

        if (Opcije.verzija.equalsIgnoreCase("S"))
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
        txtOdnos.setText(slogPronadjen ? String.valueOf(odnos) : "");
        if (opcija_putnik) {
            txtPutnik.setText(slogPronadjen ? String.valueOf(putnik) : "");
        }

        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        if (opcija_putnik)
            NazivPoKljucuListener.odreagujZa(txtPutnik);
        txtDpo.selectAll();
        // Users with ovlascenje 4 or 99 skip this block, so their delete buttons keep whatever
        // visibility they already have.
        if (Procedure.ovlascenje != 4 && Procedure.ovlascenje != 99) {
            if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen) {
                // Component index 2 of pnlButtons is hidden together with btnDeleteDok, so the
                // order of components in that panel must not change.
                pnlButtons.getComponent(2).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                pnlButtons.getComponent(2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }

    }

    /**
     *  Процедура, чтобы на форме показать значения нужны при работе со строками документа.
     */
    public void naEkranStavku() {
        if (stavkaPronadjena) {
            txtRbr.setText(String.valueOf(rbr));
            // With RABAT_NE_CISTI on, the discount is written only for a found line, so a new line
            // keeps the discount already in the field.
            if (Opcija.ukljuceno(Opcija.RABAT_NE_CISTI))
                txtRabat.setText(stavkaPronadjena ? rabat + "" : "");
        }
        // When potvrda.odreaguj is false, the quantity and bar entry keep what was typed. The flag
        // is set back to true below, so only one call skips them.
        if (potvrda.odreaguj)
            txtKol.setText(stavkaPronadjena ? kol + "" : "");
        txtSifranUkMarza.setBackground(pozadina);
        txtSifranAkcija.setBackground(pozadina);
        if (potvrda.odreaguj) {
            txtBar.setText(stavkaPronadjena ? sifran + "" : "");
        } else {
            potvrda.odreaguj = true;
        }
        txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
        txtFaktcen.setText(stavkaPronadjena ? faktcen + "" : "");
        txtIznFakt.setText(stavkaPronadjena ? iznfakt + "" : "");
        txtFaktcenr.setText(stavkaPronadjena ? faktcenr + "" : "");
        txtIznfaktr.setText(stavkaPronadjena ? iznfaktr + "" : "");
        txtNabcen.setText(stavkaPronadjena ? nabcen + "" : "");
        txtIznd.setText(stavkaPronadjena ? nabavniIznos + "" : "");
        txtOzn2.setText(stavkaPronadjena ? ozn2 + "" : "");
        txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");
        txtIznmald.setText(stavkaPronadjena ? iznmald + "" : "");
        // With RABAT_NE_CISTI off, a new line clears the discount field.
        if (!Opcija.ukljuceno(Opcija.RABAT_NE_CISTI))
            txtRabat.setText(stavkaPronadjena ? rabat + "" : "");
        txtIznRabat.setText(stavkaPronadjena ? iznrabat + "" : "");
        txtAkciza.setText(stavkaPronadjena ? akciza + "" : "");
        txtTaksa.setText(stavkaPronadjena ? taksa + "" : "");
        txtTrosmal.setText(stavkaPronadjena ? trosmal + "" : "");
        txtIznred.setText(stavkaPronadjena ? iznred + "" : "");
        txtTrosmal1.setText(stavkaPronadjena ? trosmal1 + "" : "");
        txtIznred1.setText(stavkaPronadjena ? iznred1 + "" : "");
        double opc_razcenw = 0;
        // A new line on UL starts with the RAZLIKA_U_CENI option value as razcen, or 0 when that
        // option is off. Every other movement type starts at 0.
        if (vrprom.equalsIgnoreCase("UL") ) {
            opc_razcenw = Opcija.ukljuceno(Opcija.RAZLIKA_U_CENI) ? Opcija.vrednostDouble(Opcija.RAZLIKA_U_CENI) : 0;
        }
        txtRazcen.setText(stavkaPronadjena ? razcen + "" : opc_razcenw + "");
        txtIznRazd.setText(stavkaPronadjena ? iznrazd + "" : "");
        txtPorezProcenat.setText(stavkaPronadjena ? pdv + "" : "");
        txtPorezIznos.setText(stavkaPronadjena ? izpdv + "" : "");
        // a new line whose description holds a document number is prefilled from that document's line
        if (!stavkaPronadjena && NumberUtil.strToIntDef(opis, 0) > 0) {
            // Conditions are added before the lookup that follows them. GODINA is added only when
            // several years are kept, and PREDRACID falls back to 0 when no predrac row matches.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "UL");
            dodajUslov("DOK", NumberUtil.strToIntDef(opis, 0));
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("predrac", "ID");
            int predracid_pr = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("PREDRACID", predracid_pr);
            // rbr is the line number last read from the screen, so the line at the same position
            // in the source document is used.
            dodajUslov("RBR", rbr);
            rs = readTab("predracs");
            if (!rs.isEmpty()) {
                txtKol.setText(rs.getDoubleAtCol("KOL") + "");
                dodajUslov("ID", rs.getIntAtCol("NOMENID"));
                // This result is read without an emptiness check, so the NOMENID from predracs
                // must exist in nomen.
                rs = readTab("nomen");
                // With opcija_trigma on, the bar field shows FAB_BROJ. txtSifran always gets
                // SIFRA.
                if (opcija_trigma)
                    txtBar.setText(rs.getStringAtCol("FAB_BROJ") + "");
                else
                    txtBar.setText(rs.getStringAtCol("SIFRA") + "");
                txtSifran.setText(rs.getIntAtCol("SIFRA") + "");
            }
        }
        // Fires the txtKol listener only after the quantity and article fields are set, so it sees
        // the prefilled values.
        CitanjaPoTab2Listener.odreagujZa(txtKol);
        txtBar.selectAll();
    }}
