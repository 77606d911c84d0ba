package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasaApotekaFisk extends PrometFrame {
   private String izlaz_kasa = "";

   private int godina = 0;
   private int sifran = 0;
   private String ozn2 = "";
   private Date rok_trajanja;
   private String serija = "";
   private double rabvel = 0;
   private double iznosrab = 0;
   private double ukupno = 0;
   private double pdv = 0;
   private double izpdv = 0;
   private int sklaid = 0;
   private int prometid = 0;
   private int nomenid = 0;
   private String taksa = "";
   private double participacija = 0;
   private double pparticipacija = 0;
   private double razlika = 0;
   int sifra_part_grupe = 0;
   String ereceptKorisnikIme = null;
   private int sbroj = 0;
   private int sbrojO = 0;
   private boolean vezaKasaRecepti = false;
   private boolean vezaKasaOrtopedija = false;
   private JTextField txtRbr;
   private JTextField txtBar;
   private JTextField txtSerija;
   private JTextField txtKol;
   
   private DBTableModel mdlSpisak;
   
   protected double malcen = 0;
   protected double kol = 0;
   protected int rbr = 0;
   
   public boolean brisanje() {
	      boolean result = false;

	      // The stock check runs with mode "B" before anything is deleted. The amount is rounded
	      // to 2 decimals, e.g. malcen 12.345 × kol 2 = 24.69. If the check fails, nothing is
	      // written and focus goes back through txtRbr to txtBar.
	      result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, izlaz_kasa, kol, malcen, NumberUtil.round(malcen * kol, 2), "B");
	      if (!result) {
	            SwingUtil.setFocusTo(txtRbr, true);
	            SwingUtil.setFocusTo(txtBar, true);
	            return false;
	      }
	      // A line with a realized e-prescription cannot be deleted. If no erecept row exists, the
	      // line counts as not realized.
	      if (ereceptKorisnikIme != null) {
	         this.dodajUslov("PROMETID", prometid);
	         this.dodajUslov("RBR", rbr);
	         CursorTableModel rs = this.readTab("erecept");
	         boolean realizovanRecept = !rs.isEmpty() ? rs.getBoolEunAtCol("REALIZOVAN") : false;
	         if (realizovanRecept) {
	            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati stavku \"" + rbr + "\" na kojoj je realizovan recept \"" + rs.getStringAtCol("RECEPT_PIN") + "\"!");
	            return false;
	         }
	      }
	      // Each table call gets its own PROMETID/RBR conditions, so they are added again before
	      // every call.
	      this.dodajUslov("PROMETID", prometid);
	      this.dodajUslov("RBR", rbr);
	      this.dodajUpis("SIFKOR", Procedure.kor_javna);
	      // This write with SIFKOR runs before the delete. Its result is overwritten, so only the
	      // delete's outcome is returned.
	      result = this.insertTab("promets");
	      this.dodajUslov("PROMETID", prometid);
	      this.dodajUslov("RBR", rbr);
	      result = this.deleteTab("promets");
	      // The linked erecept row is removed only after the promets row, and its result is
	      // ignored.
	      if (ereceptKorisnikIme != null) {	         
	         this.dodajUslov("PROMETID", prometid);
	         this.dodajUslov("RBR", rbr);
	         this.deleteTab("erecept");
	      }
	      return result;
   }

@Override
public void posleUspeleAkcije() {
    mdlSpisak.requery();
    podesiSaldo();
    stavkaPronadjena = false;
    naEkranStavku();
    spoljnaPronadjena = false;
    naEkranTab2();
    unosIspravanDo(txtRbr);
    // If the quantity text is longer than 6 characters, the focus chain ends on txtKol instead of
    // txtBar.
    if (txtKol.getText().trim().length() > 6) {
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
        SwingUtil.setFocusTo(txtKol, true);
     } else {
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
     }
}

@Override
public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Column 0 of the list holds the line number.
    txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    if (aEditMode) {
       SwingUtil.setFocusTo(txtBar, true);
    } else {
       CitanjaPoRbrListener.odreagujZa(txtBar);
    }
    CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerija : txtKol);
	
}

public boolean citanjeStavke() {
   saEkrana();
   dodajUslov("PROMETID", prometid);
   dodajUslov("RBR", rbr);
   CursorTableModel rs = this.readTab("promets");
   stavkaPronadjena = !rs.isEmpty();
   nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
   // SERIJA and ROK_TRAJANJA are read only when series tracking is on. Otherwise they keep their
   // previous values. SBROJ and SBROJO below behave the same way.
   if (Opcije.serija) {
      serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
      rok_trajanja = stavkaPronadjena ? rs.getDateAtCol("ROK_TRAJANJA") : null;
   }
   kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
   malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
   rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0;
   izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
   pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
   ukupno = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0;
   iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
   participacija = stavkaPronadjena ? rs.getDoubleAtCol("IPARC") : 0;
   pparticipacija = stavkaPronadjena ? rs.getDoubleAtCol("PPARC") : 0;
   razlika = stavkaPronadjena ? rs.getDoubleAtCol("RAZLIKA") : 0;
   taksa = stavkaPronadjena ? rs.getStringAtCol("TAKSAP") : "";
   if (vezaKasaRecepti) {
      sbroj = stavkaPronadjena ? rs.getIntAtCol("SBROJ") : 0;
   }
   if (vezaKasaOrtopedija) {
      sbrojO = stavkaPronadjena ? rs.getIntAtCol("SBROJO") : 0;
   }
   sifra_part_grupe = stavkaPronadjena ? rs.getIntAtCol("PART_GRUPA") : 0;
   ozn2 = stavkaPronadjena ? rs.getStringAtCol("OZN2") : "";
   this.dodajUslov("ID", nomenid);
   rs = this.readTab("nomen");
   // If no nomen row matches, sifran is 0. This also happens when the line was not found, since
   // nomenid is then 0.
   sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
   return stavkaPronadjena;
}



}
