package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.PopupFactory;

public class PrometKasaStoTouch extends ServisFrame {

    private int sklaid = 0;
    private int godina = 0;
    private JTabbedPane karticeSala;
    private JTextField txtBar;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private Popup popup;
    int sifraArtikla = 0;
    private String bar = "";
    String nomenNaziv = "";
    double kol = 0;
    int nomenid = 0;
    double malcen = 0;
    private String vrsta_skla = "";
    private String izlaz_kasa = "GR";
    private double pdv = 0, izpdv = 0;
    private int porezid = 0;
    private String oznakaArtikla = "";
    private String proizvodSirovina = "";
    private double nabcen = 0;
    boolean fisk_ESIR = false, opcKasaFiskal = false;
    private JCheckBox checkReprezentacija;
    private String TABELA_KASA = "";
    private String TABELAS_KASA = "";
    int kliknutiArtikalSifra = 0;
    private String refid = "", vreme_ref = "";
    private JTextField txtRefID, txtVreme_ref;
    private int x = 0;
    private int y = 0;

    @Override
    public void saEkrana() {
        bar = (txtBar).getText().trim();
        // Text that cannot be parsed gives a quantity of 0.
        kol = NumberUtil.strToDoubleDef((txtKol.getText().trim()), 0);
        refid = txtRefID.getText().trim();
        vreme_ref = txtVreme_ref.getText().trim();
        SystemOut.println("saEkrana --kol---" + kol);
    }

    public void naEkran() {
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Fields are reread first so the checks below see the current text.
        saEkrana();
        if (aControl == (txtBar)) {
            // The refund browse is used only when ESIR fiscalization is on and the reference
            // number is non-empty and does not begin with "XXXXXXXX-". Every other case uses the
            // ordinary article browse.
            if (fisk_ESIR && refid.length() > 0 && !refid.startsWith("XXXXXXXX-")) {
                KeyListeners.poveziBrowseRefundacijaArtikal(txtBar, application, TABELA_KASA, TABELAS_KASA, sklaid, godina, refid, potvrda);
            } else {
                KeyListeners.poveziBrowseArtikalKasaStoTouch(txtBar, application, sklaid, godina, potvrda);
            }
        }
        if (aControl == (txtRefID)) {
            return true;
        }
        if (aControl == (txtVreme_ref)) {
            SystemOut.println("refid---->>" + refid);
            if (refid.length() != 0) {
                dodajUslov("BRFISKESIR", refid);
                // Looks up the fiscal time of the referenced receipt. With no matching row the
                // field is cleared.
                CursorTableModel rs = findCol(TABELA_KASA, "VREMEFISKESIR");

                vreme_ref = rs.isEmpty() ? "" : rs.getStringAtCol("VREMEFISKESIR");
                txtVreme_ref.setText(vreme_ref);
                txtVreme_ref.selectAll();
            } else {
                txtVreme_ref.setText("");
            }
            SwingUtil.setFocusTo(txtBar, true);
            kreirajDijalogArtikala();
            return true;
        }
        return true;
    }

    @Override
    public boolean citanje() {
        return true;
    }

    public boolean brisanje() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void posleUspeleAkcije() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean citanjeStavke() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void naEkranStavku() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    public boolean citanjeTab2() {
        boolean uspesnoCitanje = false;
        saEkrana();
        if (bar.trim().length() == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return uspesnoCitanje;
        }
        int nomen_id = Procedure.nadjiNomenId(bar);
        if (nomen_id == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return uspesnoCitanje;
        }
        dodajUslov("ID", nomen_id);
        CursorTableModel rs = readTab("nomen");
        uspesnoCitanje = !rs.isEmpty();
        porezid = uspesnoCitanje ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = uspesnoCitanje ? rs.getStringAtCol("NAZIV") : "";
        sifraArtikla = uspesnoCitanje ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = uspesnoCitanje ? rs.getIntAtCol("ID") : 0;
        oznakaArtikla = uspesnoCitanje ? rs.getStringAtCol("OZNAKA") : "";
        proizvodSirovina = uspesnoCitanje ? rs.getStringAtCol("PROIZVOD") : "";
        kliknutiArtikalSifra = sifraArtikla;
        // Items marked "S" in PROIZVOD are refused as if they did not exist.
        if (proizvodSirovina.equalsIgnoreCase("S")) {
            SwingUtil.prikaziNeispravanUnos(this, "Artikal ne postoji!");
            SwingUtil.setFocusTo(txtBar);
            return false;
        }
        dodajUslov("ID", porezid);
        rs = readTab("porez");
        pdv = rs.getDoubleAtCol("PROCENAT");
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        nabcen = Procedure.pom_nabavna_cena;
        // Fiscal mode rounds the price to 2 decimals, so 123.456 becomes 123.46.
        malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
        if (Dodatak.majstor_za_pivo() && checkReprezentacija.isSelected()) {
            // For reprezentacija the price is the purchase price plus izpdv, not the sales price.
            // It is rounded to 2 decimals under fiscal mode and to 3 otherwise.
            malcen = NumberUtil.round(Procedure.pom_nabavna_cena + izpdv, opcKasaFiskal ? 2 : 3);
        }
        // A zero price ends the read here, and the result is whether the nomen row was found, not
        // false.
        if (malcen == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return uspesnoCitanje;
        }

        txtSifranNatpis.setText(nomenNaziv);
        PopupFactory factory = PopupFactory.getSharedInstance();
        // The name popup opens just below txtBar. Swing's getLocationOnScreen requires txtBar to
        // be showing on screen.
        popup = factory.getPopup(txtBar, txtSifranNatpis, txtBar.getLocationOnScreen().x, txtBar.getLocationOnScreen().y + txtBar.getHeight());
        new Thread(new Runnable() {

            @Override
            public void run() {
                popup.show();
                repaint();
            }
        }).start();

        uspesnoCitanje = true;
        return uspesnoCitanje;
    }

    public void naEkranTab2() {
    }

    protected void layoutComponentsEast(Container container
    ) {
    }

    protected void layoutComponentsNorth(Container container
    ) {
        Dimension dimenzije = getPreferredSize();
        // Sizes never fall below the preferred size. With w=1024 and h=768 the frame is 1024x636
        // and the tabs are 1009x573.
        setPreferredSize(new Dimension(Math.max(Procedure.w - 0, dimenzije.width),
                Math.max(Procedure.h - 132, dimenzije.height)));

        karticeSala.setPreferredSize(new Dimension(Math.max(Procedure.w - 15, dimenzije.width),
                Math.max(Procedure.h - 195, dimenzije.height)));

        container.add(karticeSala);

    }

    protected void layoutComponentsSouth(Container container
    ) {
    }

    protected void layoutComponentsWest(Container container
    ) {
    }

    public boolean upis() {
        return true;

    }

    private void postaviImenaTabelaZaKasu() {
        // The option value is truncated to int, so only an exact 1.x counts as per-warehouse
        // tables.
        int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
        // Kasa tables replace promet/promets only for "GR" output with the option on. An option
        // value of 1 adds sklaid, so sklaid 3 gives "kasa3" and "kasas3".
        if (!izlaz_kasa.equalsIgnoreCase("GR") || !Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
            TABELA_KASA = "promet";
            TABELAS_KASA = "promets";
        } else {
            TABELA_KASA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            TABELAS_KASA = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        }
    }

    double provjeriZalihe(int sklId, int nomenId) {
        double zalihe = 0;
        dodajUslov("SKLAID", sklId);
        // The year filter is added only when several business years are kept.
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", Procedure.gfs_preduzeca);
        }
        dodajUslov("NOMENID", nomenId);
        CursorTableModel rsZalihe = readTab("lager");
        // Available stock is KOLUL - KOLIZ - KOLREZ rounded to 3 decimals, so 10 - 4 - 1.5 gives
        // 4.5. With no lager row the result is 0.
        zalihe = rsZalihe.isEmpty() == false ? NumberUtil.round(rsZalihe.getDoubleAtCol("KOLUL") - rsZalihe.getDoubleAtCol("KOLIZ") - rsZalihe.getDoubleAtCol("KOLREZ"), 3) : 0;
        SystemOut.println("zalihe " + zalihe);
        return zalihe;
    }

}
