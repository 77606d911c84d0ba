package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajRacuniStari extends IzvjestajFrame {
    private String k_naziv = "";
    private String k_mesto = "";
    private String k_adresa = "";
    private String k_identbroj = "";
    private String k_tel = "";
    private String k_zirorac = "";
    private String k_putnik = "";
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtValuta;
    private JTextField txtOdnos;
    private JRadioButton radioKomitent;
    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private int prs = 0;
    private String valuta = "";
    private double odnos = 0.0D;
    private boolean sklaVrstaM = false;
    private boolean poziv = false;

    /**
     * Checks run in field order and each "aControl ==" return stops them at that field, so only
     * earlier fields are checked; leaving txtDok checks just the warehouse code and change type.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        //#  ULAZNE PROVJERE

        if (poziv) {
            SwingUtil.setFocusTo(txtVrprom, true);
            SwingUtil.setFocusTo(txtDok, true);
            SwingUtil.setFocusTo(txtPrs, true);
            SwingUtil.setFocusTo(txtValuta, true);           
            if (Dodatak.hermes()) {SwingUtil.setFocusTo(txtDok, true);}
            
            poziv = false;
        }

        if (aControl == txtSifras) {
            return true;
        }

        // The checks below read the fields, so they must be refreshed from the screen first.
        saEkrana();

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (aControl == txtVrprom)
            return true;

        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite vrstu " + Nazivi.promjene(false) + "." );
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        // The caption check applies only when focus leaves a text field, not another control.
        if (txtVrpromNatpis.getText().length() == 0 && aControl instanceof JTextField ) {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }      

        if (aControl == txtDok) { return true; }

        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos( this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        if (aControl == txtPrs) { return true; }

        // The second warehouse is required only for change types PU or PI, in any case.
        if ( "PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom) ) {
          if (prs == 0) {
              SwingUtil.prikaziNeispravanUnos( this, "Unesite šifru skladišta.");
              SwingUtil.setFocusTo(txtPrs, true);
              return false;
          }
    
          if (txtPrsNatpis.getText().length() == 0) {
              SwingUtil.prikaziNeispravanUnos( this, "Unesite ispravnu šifru skladišta.");
              SwingUtil.setFocusTo(txtPrs, true);
              return false;
          }
        }

        if (aControl == txtOdnos) { return true; }

     return true;
    }

    @Override
    public void saEkrana() {

        // Blank or non-numeric text gives 0, which the check below rejects.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // This matches only an exact "M" or "Q", without trimming.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
        vrprom = txtVrprom.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        valuta = txtValuta.getText().trim();
        // Blank or non-numeric text gives a ratio of 1.0.
        odnos =NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1.0);
        // Each column reference uses prefix K when radioKomitent is selected, otherwise PO;
        // k_putnik carries its own leading space and trailing comma.
        k_naziv = radioKomitent.isSelected() ? "(K.NAZIV)" : "(PO.NAZIV)";
        k_mesto = radioKomitent.isSelected() ? "K.MESTO"     : "PO.MESTO";
        k_adresa = radioKomitent.isSelected() ? "(K.ADRESA)" : "(PO.ADRESA)";
        k_identbroj = radioKomitent.isSelected() ? "(K.IDENTBROJ)" : "(PO.IDENTBROJ)";
        k_tel = radioKomitent.isSelected() ? "(K.TEL)" : "(PO.TEL)";
        k_zirorac = radioKomitent.isSelected() ? "(K.ZIRORAC)" : "(PO.ZIRORAC)";
        k_putnik = radioKomitent.isSelected() ? " K.PUTNIK," : " PO.PUTNIK,";
    }
}
