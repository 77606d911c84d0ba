package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

// Report window for the cash register reports: lays out the west, center and east
// regions and creates the report buttons.
public class IzvjestajKasaVelikiStampac extends IzvjestajMrezaFrame {

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtSmjena;
    private JTextField txtSmjenaNatpis;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtDok;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtGotRac;
    private JTextField txtKartKred;
    private JTextField txtProizvod;
    private JTextField txtObveznik;
    private JTextField txtStampano;
    private JTextField txtPrikazKorisnika;
    private JTextField txtGrupaOd;
    private JTextField txtGrupaDo;
    private JTextField txtGrupaNatpis;

    private JRadioButton radioDpo;
    private JRadioButton radioDatum_u;
    private JTextField txtKorisnik;
    private JTextField txtKorisnikNatpis; 
    private JTextField txtSto;
    private JTextField txtVrijemeSatOd;
    private JTextField txtVrijemeMinOd;
    private JTextField txtVrijemeSatDo;
    private JTextField txtVrijemeMinDo;
    private JTextField txtOpisDo;
    private JTextField txtOpisOd;

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // The two radio buttons are grouped together and placed on the west edge of a border pane.
        JPanel content = createBorderPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioDpo);
        rBtns.add(radioDatum_u);
        content.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1), BorderLayout.WEST);
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsCenter(Container aContainer) {
        // Single column: each flow row below becomes one line, top to bottom, in the order added.
        JPanel content = createGridPane(0, 1);
        JPanel row;

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 80));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Smjena(true), 80));
        row.add(txtSmjena);
        row.add(txtSmjenaNatpis);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Korisnik:", 80));
        row.add(txtKorisnik);
        row.add(txtKorisnikNatpis);
        content.add(row);
        
        // The caption field after the range belongs to the group row.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa od:", 80));
        row.add(txtGrupaOd);
        row.add(SwingUtil.createJLabel("Do:", 68));
        row.add(txtGrupaDo);
        row.add(txtGrupaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal:", 80));
        // The barcode field and the article code field share one row under a single label.
        row.add(txtBar);
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        content.add(row);

        row = createFlowPane();
        // Hours and minutes are separate fields with a colon label between them, for both the
        // start and the end time.
        row.add(SwingUtil.createJLabel(Nazivi.Vrijeme(false) + " od:", 80));
        row.add(txtVrijemeSatOd);
        row.add(SwingUtil.createJLabel(":", 2));
        row.add(txtVrijemeMinOd);
        row.add(SwingUtil.createJLabel("do:", 33));
        row.add(txtVrijemeSatDo);
        row.add(SwingUtil.createJLabel(":", 2));
        row.add(txtVrijemeMinDo);
        // The table field is shown only under Opcije.kasa_sto, the same flag that adds the two
        // table buttons on the east side. Change both places together.
        if (Opcije.kasa_sto) {
            row.add(SwingUtil.createJLabel("Sto:", 50));
            row.add(txtSto);
        }
        // The description range fields sit at the end of the time row and appear only with this
        // option.
        if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
            row.add(SwingUtil.createJLabel("Opis od:", 82));
            row.add(txtOpisOd);
            row.add(SwingUtil.createJLabel("do:", 25));
            row.add(txtOpisDo);
        }
        // This option places the same txtOpisOd and txtOpisDo fields as the block above, under a
        // shift caption instead.
        if (Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)) {
            row.add(SwingUtil.createJLabel("Smjena od:", 82));
            row.add(txtOpisOd);
            row.add(SwingUtil.createJLabel("do:", 25));
            row.add(txtOpisDo);
        }
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 80));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 45));
        row.add(txtDatumDo);
        row.add(SwingUtil.createJLabel("Usluge:", 85));
        row.add(txtProizvod);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok:", 80));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Got-Rac:", 105));
        row.add(txtGotRac);
        row.add(SwingUtil.createJLabel("Kart-Ček:", 85));
        row.add(txtKartKred);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Obveznik D-N:", 80));
        row.add(txtObveznik);
        row.add(SwingUtil.createJLabel("Prikaz korisnika D-N:", 165));
        row.add(txtPrikazKorisnika);
        row.add(SwingUtil.createJLabel("Štampano D-N:", 85));
        row.add(txtStampano);
        content.add(row);

        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        boolean krusik_kasa_meni = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        // Both customer flags require KASA_KUPAC to be on and then check its numeric value for
        // exactly 3 or 6. Any other value, such as 3.5, sets neither flag, and the customer
        // buttons below stay hidden.
        boolean opcijaKasaKupacObracun = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC)==3;
        boolean opcijaKasaKupacEvidencija = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC)==6;
        boolean fondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        boolean restoran = Opcija.ukljuceno(Opcija.RESTORAN);
        
        // Buttons appear in the order they are added here. Each button behind an option or an
        // add-on check moves every later button one place on when it is shown.
        JPanel content = createGridPane(0, 2);

        // Each action takes this window, the caption shown on the button and a report name. Only
        // the caption is what the user sees.
        content.add(createButton(new DoActionMreza(this, "Prikaz računa", "KasaPrometMaloprodaje")));
        content.add(createButton(new DoActionMreza(this, "Total po " + Nazivi.smjenama(false), "KasaPrometPoSmjenamaTotal")));

        if(restoran) {
            content.add(createButton(new DoActionMreza(this, "Total po " + Nazivi.smjenama(false)+ "-hrana", "KasaPrometPoSmjenamaTotalHrana")));
            content.add(createButton(new DoActionMreza(this, "Totali po artiklima-hrana", "IzvKasaPrometTotaliPoArtiklimaHrana")));
        }
        // Reads as "option off, or authorization level not 3": with KRUSIK_KASA on and level 3
        // this button is left out. The same test guards the next button and the monthly turnover
        // button.
        if (!krusik_kasa_meni || (krusik_kasa_meni && Procedure.ovlascenje != 3)) {
            // Same caption in both cases; the italystill add-on only switches which report name
            // runs.
            content.add(createButton(new DoActionMreza(this, "Promet po artiklima", Dodatak.italystill() ? "KasaPrometPoSmjenamaFabBroj" : "KasaPrometPoSmjenama")));
        }
        if (!krusik_kasa_meni || (krusik_kasa_meni && Procedure.ovlascenje != 3)) {
            // The tetra add-on swaps in its own report name under the same caption.
            content.add(createButton(new DoActionMreza(this, "Totali po artiklima", Dodatak.tetra() ? "IzvKasaPrometTotaliPoArtiklimaTetra" : "IzvKasaPrometTotaliPoArtiklima")));
        }
        if(Opcija.ukljuceno(Opcija.VELICINE)) {
            content.add(createButton(new DoActionMreza(this, "Totali po artiklima vel.", "IzvKasaPrometTotaliPoArtiklimaVel")));
            content.add(createButton(new DoActionMreza(this, "Totali po artiklima vel. 1", "IzvKasaTotalVelicina")));
        }
        if(Dodatak.tesoro()) {
            content.add(createButton(new DoActionMreza(this, "Totali po artiklima vel. Lager 1", "IzvKasaTotalVelicinaSkla1")));
        }
        
        content.add(createButton(new DoActionMreza(this, "Dnevni promet", "KasaPrometDnevni")));
        content.add(createButton(new DoActionMreza(this, "Totali po dok. i po artiklima", "KasaPrometDnevniDokArtikli")));
        // Shown when either customer mode (value 3 or 6) is active.
        if(opcijaKasaKupacObracun || opcijaKasaKupacEvidencija) {
            content.add(createButton(new DoActionMreza(this, "Dnevni promet Kupci", "KasaPrometDnevni")));
       } 

        if (!krusik_kasa_meni || (krusik_kasa_meni && Procedure.ovlascenje != 3)) {
            content.add(createButton(new DoActionMreza(this, Nazivi.Mjesečni(false) + " promet", "KasaPrometMjesecniMreza")));
        }
        // Same condition as the customer daily turnover button above.
        if(opcijaKasaKupacObracun || opcijaKasaKupacEvidencija) {
            content.add(createButton(new DoActionMreza(this, "Dnevni promet Bonus", "KasaPrometDnevniBonus")));
        }  
   
        if(Dodatak.bonatti()) {
            content.add(createButton(new DoActionMreza(this, "Totali po artiklima po boji i velicini", "IzvKasaPrometTotaliPoArtiklimaPoBoji")));
        }
        
        content.add(createButton(new DoActionMreza(this, "Dnevni promet-interni", "KasaPrometDnevniInterni")));
        content.add(createButton(new DoActionMreza(this, "Dnevni (Način plaćanja)", "KasaPrometDnevniNacinPlacanja1")));
        content.add(createButton(new DoActionMreza(this, Nazivi.Mjesečni(false) + " promet-interni", "KasaPrometMjesecniInterniMreza")));
        content.add(createButton(new DoActionMreza(this, "Dnevni promet-rab.", "KasaPrometDnevniNovi")));
        content.add(createButton(new DoActionMreza(this, Nazivi.Mjesečni(false) + " promet-rab.", "KasaPrometMjesecniNoviMreza")));
        content.add(createButton(new DoActionMreza(this, "Dnevni promet-vrsta", "KasaPrometDnevniNacinPl")));
        content.add(createButton(new DoActionMreza(this, Nazivi.Mjesečni(false) + " promet-vrsta", "KasaPrometMjesecniNacinPl")));
        content.add(createButton(new DoActionMreza(this, "Total po korisnicima", "KasaPrometPoKorisnikuTotal")));
        content.add(createButton(new DoActionMreza(this, "Total po korisnicima i danu", "KasaPrometPoKorisnikuTotalPoDanu")));
        content.add(createButton(new DoActionMreza(this, "Promet po komitentima", "KasaPrometPoKomitentuTotal")));
        
        content.add(createButton(new DoActionMreza(this, "Blagajna", "KasaPrometBlagajna")));

        // Table reports follow the same kasa_sto flag as the table field in the center.
        if (Opcije.kasa_sto) {
            content.add(createButton(new DoActionMreza(this, "Total po stolovima", "KasaPrometPoStolovimaTotal")));
            content.add(createButton(new DoActionMreza(this, "Total po stolovima i danu", "KasaPrometPoStolovimaTotalPoDanu")));
        }

        if (fondSolidarnosti) {
            content.add(createButton(new DoActionMreza(this, "Pregled računa - vaučeri", "KasaPrometPoKomitentuPutemVaucera")));
        }
        if(Dodatak.city()) {
            content.add(createButton(new DoActionMreza(this, "Način plaćanja - Bonus", "KasaPrometDnevniNacinPlacanjaBonus")));
        }
        if(Dodatak.hit_auto()){
            content.add(createButton(new DoActionMreza(this, "Promet po artiklima Uplate", "KasaPrometPoSmjenamaFabBroj")));
            content.add(createButton(new DoActionMreza(this, "Promet po artiklima Izlazi", "KasaPrometPoSmjenamaFabBroj")));
        }
        aContainer.add(content);
    }
}
