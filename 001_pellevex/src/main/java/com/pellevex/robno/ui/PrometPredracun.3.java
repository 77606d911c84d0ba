package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame {
    private JTextField txtVoziloReg;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtPutnik1;
    private JTextField txtPutnik1Natpis;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtTipRezervacije;
    private JTextField txtTiprezervacijeNatpis;
    private JTextField txtKupac;
    private JTextField txtKupacNatpis;
    private JTextField txtAkcRabat;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtBrDana;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtAvans;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;
    private JTextField txtIznosrab;
    private JTextField txtRadiFokusa;
    private JTextField txtPdv;
    private JTextField txtIzPdv;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtSerija;
    private JTextField txtRokTrajanja;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtNabavnaCijena;
    private JTextField txtSifranKompak;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtRabvel;
    private JTextField txtProdcena;
    private JTextField txtProdiznos;
    private JTextField txtZalihe;
    private JTextField txtZalihe_rez;
    private JTextField txtBar;
    private JTextField txtCena1;
    private JTextField txtCenaMP;
    private JTextField txtCena15;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;
    private JTextField txtSifrakSaldo;
    private JTextField txtSifrakSaldoUkupno;
    private JTextField txtKomtDoLimita;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtOpis;
    private JTextField txtValutaNaziv;
    private JTextField txtOdnos;
    private JTextField txtPoslCena;
    private JTextField txtPoslRabat;
    private JTextField txtPoslDpo;
    private JTextField txtTransportnoPakovanje;
    private JTextField txtNapomena;
    private JTextField txtCenam;
    private JTextField txtCenak;
    private JTextField txtBrojUgovoraBolnica;
    private JTextField txtBrojUgovora;
    private JLabel labelSerijski;
    private JLabel labelRok;
    private JLabel labelValuta;
    private JLabel labelDatAvans;
    private JRadioButton radioVP;
    private JRadioButton radioMP_Gotovina;
    private JRadioButton radioMP_Virman;
    private JRadioButton radioMP_Cek;
    private JRadioButton radioMP_Kartica;
    private JCheckBox checkBrziUnos;
    private JCheckBox checkZatvoren;
    private JPanel panelOpcije;
    boolean opcija_putnik = false;
    boolean opcKasaFiskal = false;
    boolean opcija_trigma = false;
    boolean opcijaBolnica = false;

    /**
     * Lays out the entry form as stacked rows of fields; the layout depends on the Dodatak
     * variants, the Opcija switches and Opcije.verzija. Every field added here must already be
     * created, since adding a null component to a Swing container throws.
     */
    protected void layoutComponentsUnos(Container aContainer) {
	JPanel content1;
	// Zero rows and one column, so each flow row added below sits under the previous one at full
	// width.
	JPanel content = createGridPane(0, 1);
	content1 = createBorderPane();
	JPanel row = createFlowPane();
	row.add(SwingUtil.createJLabel("Skladište:", 80));
	row.add(txtSifras);
	row.add(txtSifrasNatpis);
	row.add(txtSifrasVrsta);
	row.add(SwingUtil.createJLabel("Vrprom:", 101));
	row.add(txtVrprom);
	row.add(txtVrpromNatpis);
	row.add(SwingUtil.createJLabel("Dok:", 57));
	row.add(txtDok);
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Datum fakt.:", 80));
	row.add(txtDpo);
	labelValuta = SwingUtil.createJLabel("Valuta:", 45);
	row.add(labelValuta);
	labelDatAvans = SwingUtil.createJLabel("Dat.AV:", 45);
	row.add(labelDatAvans);
	row.add(txtBrDana);
	row.add(txtValuta);
	row.add(SwingUtil.createJLabel("Račun:", 54));
	row.add(txtRacun);
	row.add(SwingUtil.createJLabel("Avans:", 101));
	row.add(txtAvans);
	// Label widths differ per variant so that the fields after them stay in the same columns as
	// the rows above and below.
	row.add(SwingUtil.createJLabel("Valuta/kurs:", Dodatak.trend() ? 95 : 126));
	row.add(txtValutaNaziv);
	row.add(txtOdnos);
	row.add(SwingUtil.createJLabel("PDV:", 57));
	row.add(txtPdv);
	row.add(txtIzPdv);
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Komitent:", 80));
	row.add(txtSifrak);
	row.add(txtSifrakNatpis);
	row.add(SwingUtil.createJLabel("Poslovna jed.:", 101));
	row.add(txtPoslovna);
	row.add(txtPoslovnaNatpis);
	row.add(SwingUtil.createJLabel("Pdv(D/N):", 130));
	row.add(txtPdvDN);
	content.add(row);
	// The Putnik row exists only with the trigma or putnik option; with trigma it also takes the
	// reservation field, which otherwise goes on the Saldo row.
	if (opcija_trigma || opcija_putnik) {
	    row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Putnik:", 80));
	    row.add(txtPutnik);
	    row.add(txtPutnikNatpis);
	    content.add(row);
	    if (Dodatak.city() && Opcija.ukljuceno(Opcija.TENDER)) {
		row.add(SwingUtil.createJLabel("Broj ugovora:", 101));
		row.add(txtBrojUgovora);
	    }
	    if (opcija_trigma) {
		row.add(SwingUtil.createJLabel("Putnik 1:", 101));
		row.add(txtPutnik1);
		row.add(txtPutnik1Natpis);
		row.add(SwingUtil.createJLabel("Rez.:", 110));
		row.add(txtZalihe_rez);
		content.add(row);
	    }
	}
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Vozilo:", 80));
	row.add(txtVozilo);
	row.add(txtVoziloNatpis);
	row.add(txtVoziloReg);
	// Opcije.verzija must be non-null here, because equalsIgnoreCase is called on it.
	if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
	    row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "P DOD:", 101));
	    row.add(txtPdv_dod);
	}
	row.add(SwingUtil.createJLabel("Saldo:",
		Dodatak.dekor() ? 88
			: Dodatak.trend() ? 82
				: Opcije.verzija.equalsIgnoreCase("B") ? 114
					: Opcije.verzija.equalsIgnoreCase("S") ? 50 : 92));
	row.add(txtSifrakSaldo);
	row.add(txtSifrakSaldoUkupno);
	if (opcija_trigma) {
	    row.add(txtKomtDoLimita);
        }
	// A Swing component has only one parent, so the reservation field is placed here only when the
	// trigma branch above has not already taken it.
	if (opcija_trigma == false) {
	    row.add(SwingUtil.createJLabel("Rez.:", Dodatak.piramida() ? 148 : 111));
	    row.add(txtZalihe_rez);
        }
	content.add(row);
	row = createFlowPane();
	if (Dodatak.city()) {
	    row.add(SwingUtil.createJLabel("Kupac:", 80));
	    row.add(txtKupac);
	    row.add(txtKupacNatpis);
	    // Empty labels throughout this method only reserve width, to keep later fields lined up.
	    row.add(SwingUtil.createJLabel("", 15));
	}
	if (opcija_trigma || Dodatak.trend() || Dodatak.medaljon() || Dodatak.falcon()
		|| Opcija.ukljuceno(Opcija.KNJIZENJE_REZERVACIJE_U_GR)) {
	    if (Opcija.ukljuceno(Opcija.TENDER)) {
		row.add(SwingUtil.createJLabel("Broj ugovora:", Dodatak.trend() ? 224 : 80));
		row.add(txtBrojUgovora);
		if (!Dodatak.falcon()) {
		    row.add(SwingUtil.createJLabel("", 215));
		}
	    }
	    if (Dodatak.falcon()) {
		row.add(SwingUtil.createJLabel("Posl." + Nazivi.Cijena(true), 83));
		row.add(txtPoslCena);
		row.add(SwingUtil.createJLabel("Rab%:", 101));
		row.add(txtPoslRabat);
	    }
	    row.add(SwingUtil.createJLabel(" ", 28));
	    ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
	    nizopcija.add(radioVP);
	    nizopcija.add(radioMP_Gotovina);
	    // The trend and bonatti variants offer only VP and cash; the empty branch skips the
	    // transfer, cheque and card choices.
	    if (Dodatak.trend() || Dodatak.bonatti()) {
	    } else {
		nizopcija.add(radioMP_Virman);
		nizopcija.add(radioMP_Cek);
		nizopcija.add(radioMP_Kartica);
	    }
	    panelOpcije = SwingUtil.createRadioGroupPane(nizopcija, 0, 0, false);
	    row.add(panelOpcije);
	    // The payment choice panel starts hidden. In the else branch this method leaves
	    // panelOpcije unassigned.
	    panelOpcije.setVisible(false);
	} else {
	    if (Opcija.ukljuceno(Opcija.TENDER) && !Dodatak.city()) {
		row.add(SwingUtil.createJLabel("Broj ugovora:", 80));
		row.add(txtBrojUgovora);
		row.add(SwingUtil.createJLabel("", Dodatak.piramida() ? 10 : 101));
	    }
	    if (Dodatak.piramida()) {
		row.add(checkZatvoren);
	    }
	    row.add(checkBrziUnos);
	    if (!Dodatak.piramida() && !Dodatak.city()) {
		row.add(SwingUtil.createJLabel("", Opcija.ukljuceno(Opcija.TENDER) ? 56 : 234));
	    }
	    if (Dodatak.piramida()) {
		row.add(SwingUtil.createJLabel("", Opcija.ukljuceno(Opcija.TENDER) ? 61 : 148));
	    }
	    row.add(txtPoslDpo);
	    // The width depends on which of the fields before it were added, so the price field keeps
	    // the same column in every variant.
	    row.add(SwingUtil.createJLabel("Posl." + Nazivi.Cijena(true),
		    Dodatak.piramida() ? 101 : Dodatak.city() ? 135 : Opcija.ukljuceno(Opcija.TENDER) ? 134 : 101));
	    row.add(txtPoslCena);
	    row.add(SwingUtil.createJLabel("Rabat%:",
		    Dodatak.city() ? 139
			    : Dodatak.piramida() ? 127
				    : Opcija.ukljuceno(Opcija.TENDER)
					    ? 140
					    : 366));
	    row.add(txtPoslRabat);
	}
	if (opcija_trigma) {
	    row.add(SwingUtil.createJLabel("Tip RZ:", 117));
	    row.add(txtTipRezervacije);
	    row.add(txtTiprezervacijeNatpis);
	}
	content.add(row);
	// Only version S gets this extra row, which holds the caption for the additional VAT field.
	if (Opcije.verzija.equalsIgnoreCase("S")) {
	    row = createFlowPane();
	    row.add(txtPdv_dodNatpis);
	    content.add(row);
	}
	// This header row and the field row below must add their items under the same conditions and
	// in the same order, so that each caption sits over its field.
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Rbr ", txtRbr));
	row.add(SwingUtil.createJLabel("Artikal", txtBar, 2));
	labelSerijski = SwingUtil.createJLabel("Serijski broj", txtSerija, 2);
	row.add(labelSerijski);
	labelRok = SwingUtil.createJLabel("Rok", txtRokTrajanja, 2);
	row.add(labelRok);
	row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
	if (opcijaBolnica) {
	    row.add(SwingUtil.createJLabel("Br. Ugov.", txtBrojUgovoraBolnica, 2));
	}
	row.add(SwingUtil.createJLabel("Količina", txtKol));
	row.add(SwingUtil.createJLabel("Nom. " + Nazivi.Cijena(false), txtMalcen));
	if (!Dodatak.trend()) {
	    row.add(SwingUtil.createJLabel("AkcRab%", txtAkcRabat));
	}
	row.add(SwingUtil.createJLabel("Rabat %", txtRabvel));
	row.add(SwingUtil.createJLabel("Rabat", txtIznosrab));
	// The extra focus field comes before the selling price unless the discount is taken from the
	// selling price; then it comes after the amount. The field row repeats the same choice.
	if (!Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
	    row.add(SwingUtil.createJLabel("", txtRadiFokusa));
	}
	row.add(SwingUtil.createJLabel("Prod. " + Nazivi.Cijena(false), txtProdcena));
	row.add(SwingUtil.createJLabel("Prodajni iznos", txtProdiznos));
	if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
	    row.add(SwingUtil.createJLabel("", txtRadiFokusa));
	}
	content.add(row);
	row = createFlowPane();
	row.add(txtRbr);
	row.add(txtBar);
	row.add(txtSerija);
	row.add(txtRokTrajanja);
	row.add(txtZalihe);
	if (opcijaBolnica) {
	    row.add(txtBrojUgovoraBolnica);
	}
	row.add(txtKol);
	row.add(txtMalcen);
	if (!Dodatak.trend()) {
	    row.add(txtAkcRabat);
	}
	row.add(txtRabvel);
	row.add(txtIznosrab);
	if (!Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
	    row.add(txtRadiFokusa);
	}
	row.add(txtProdcena);
	row.add(txtProdiznos);
	if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
	    row.add(txtRadiFokusa);
	}
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Šifra:", 35));
	row.add(txtSifran);
	row.add(txtSifranNatpis);
	row.add(txtSifranJedMj);
	// The purchase price is shown only at authorisation level 4 or in the falcon variant.
	if ((Procedure.ovlascenje == 4) || Dodatak.falcon()) {
	    row.add(txtNabavnaCijena);
	}
	row.add(txtSifranKompak);
	if (Dodatak.msprom()) {
	    row.add(txtTransportnoPakovanje);
	}
	// In the trend variant the item row is closed here, so the margin row, which gets three more
	// price fields, starts on a line of its own.
	if (Dodatak.trend()) {
	    content.add(row);
	    row = createFlowPane();
	}
	row.add(SwingUtil.createJLabel("RUC ost:", 80));
	row.add(txtMarzaOstatak);
	row.add(SwingUtil.createJLabel("%", 19));
	row.add(txtMarzaOstatakProc);
	if (Dodatak.trend()) {
	    row.add(SwingUtil.createJLabel("MPC:", 195));
	    row.add(txtCena1);
	    row.add(SwingUtil.createJLabel("PC:", 90));
	    row.add(txtCenaMP);
	    row.add(SwingUtil.createJLabel("C50:", 90));
	    row.add(txtCena15);
	}
	row.add(SwingUtil.createJLabel("Rab.ost.%", 92));
	row.add(txtRabatOstatakProc);
	content.add(row);
	if (Dodatak.hit_auto()) {
	    row = createFlowPane();
	    row.add(txtNapomena);
	    row.add(txtCenam);
	    row.add(txtCenak);
	    content.add(row);
	}
	// In fiscal cash mode the grid is placed at the bottom of a border pane and that pane is added
	// instead. Otherwise content1 stays empty and unused.
	if (opcKasaFiskal == true) {
	    content1.add(content, BorderLayout.SOUTH);
	}
	aContainer.add(opcKasaFiskal == true ? content1 : content);
    }

}
