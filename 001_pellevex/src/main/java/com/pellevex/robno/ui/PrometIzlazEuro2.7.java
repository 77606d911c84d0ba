package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;

public class PrometIzlazEuro2 extends PrometFrame {

  //za citanje promet/prometsi
  private int sifras = 0;
  private String vrprom = "";
  private int dok = 0;
  private java.util.Date dpo = null;
  private String racun = "";
  private int poslovna = 0;
  private double pdv = 0;

  private int rbr = 0;
  private double kol = 0;
  private double malcen = 0;
  private String sifpor = "";
  private int prs = 0;

  private String vrsta_skla = "";

  //odineseno na stavku
  private int sklaid = 0;
  private int prsid = 0;
  private int nomenid = 0;
  private int godina = 0;
  private javax.swing.JTextField txtVrprom;
  private javax.swing.JTextField txtDok;
  private javax.swing.JTextField txtNI_Dok ;

  
  
@Override
	  public void deletePressed(Component aControl) {
		  //da vidi tekuci slog PromTS
		  citanjeStavke();
		  // Nothing happens unless citanjeStavke found the current item.
		  if (!stavkaPronadjena) {
			  return;
		  }
		  // IZ and PK documents in a blocked period can be deleted only when document editing is
		  // enabled.
		  if ((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK")) &&
				  Procedure.zabranaDatuma(dpo) &&    !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
		      SwingUtil.prikaziNeispravanUnos(this, "Dokument nije u poreskom periodu!");
		      SwingUtil.setFocusTo(txtDok, true);
		      return;
		  }
		  if (vrsta_skla.equalsIgnoreCase("M") && Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)) {
		      SwingUtil.prikaziNeispravanUnos(this, "Maloprodaju bri\u0161ite na kasi!");
		      SwingUtil.setFocusTo(txtDok, true);
		      return;
		  }
		  boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
		  if (!potvrda) {
			  return;
		  }
	
		  super.deletePressed(aControl);
 }
 
protected boolean automatskaNivelacija() {
	Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
	// The current price is read from Procedure.pom_prodajna_cena, which the cenaNomen call just
	// above fills in.
	double ni_stara = Procedure.pom_prodajna_cena;
	  //1. Napravi NI stavku
	  if ((malcen != ni_stara) && (kol != 0)) {
		  boolean nivelacijaPovrata = vrprom.equalsIgnoreCase("PK");
		  // Sale sign is malcen minus the current price, and a return (PK) reverses it. For
		  // example, malcen 12, current price 10 and kol 3 give a difference of 2, an amount of
		  // 6.00 and, at pdv 17, izpdv round(6*17/117, 2) = 0.87.
		  double ni_razlika = nivelacijaPovrata ? ni_stara - malcen : malcen - ni_stara;
		  double ni_kol  = kol;
		  double ni_nabcen = nivelacijaPovrata ? ni_stara : malcen;
		  String ni_tarifa = sifpor;
		  // This is only the default NI number; an NI_DOK already on the source document, or a
		  // nonzero first free number, replaces it.
		  int ni_brojDokumenta = vrprom.hashCode()*1000+dok;
		  dodajUslov("SKLAID", sklaid);
		  if (Opcije.viseGodina) {
			  dodajUslov("GODINA", godina);
		  }
		  dodajUslov("VRPROM", vrprom);
		  dodajUslov("DOK", dok);
		  dodajUslov("PRSID", prsid);
		  CursorTableModel rs = findCol("promet", "NI_DOK");
		  // Reusing the stored NI_DOK keeps every item of one source document on the same NI
		  // document.
		  int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
		  if (ni_dok != 0) {
			  ni_brojDokumenta = ni_dok;
		  } else {
			  ArrayList<Object> paramsDok = new ArrayList<Object>();
			  paramsDok.add(sklaid);
			  if (Opcije.viseGodina) {
				  paramsDok.add(godina);
			  }
			  paramsDok.add("NI");
			  int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(Integer.valueOf(0), txtNI_Dok, "PROMET", "DOK", " where " +  " SKLAID=?  " +
					  (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND " + " VRPROM=? ", paramsDok);
			  
			  if (ni_dok_prvi != 0) {
			  	ni_brojDokumenta = ni_dok_prvi;
		  	 }

		  }
		  double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika ,2);
		  // The tax share is taken out of a gross amount, and only for an M warehouse when the
		  // company is liable for tax; otherwise both are 0.
		  double ni_izpdv = Procedure.pdv_preduzeca  && vrsta_skla.equalsIgnoreCase("M") ? NumberUtil.round((ni_iznos_razlike * pdv) / (100.0 + pdv),2) : 0;
		  double ni_pdv = Procedure.pdv_preduzeca  && vrsta_skla.equalsIgnoreCase("M") ? pdv : 0;
		  dodajUslov("SKLAID", sklaid);
		  if (Opcije.viseGodina) {
			  dodajUslov("GODINA", godina);
		  }
		  dodajUslov("VRPROM", "NI");
		  dodajUslov("DOK", ni_brojDokumenta);
		  dodajUslov("PRSID", prsid);
		  // A null document date is replaced by a fixed date.
		  dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
		  boolean result = insertTab("promet");
		  if (!result) {
			  return false;
		  }
		  dodajUslov("SKLAID", sklaid);
		  if (Opcije.viseGodina) {
			  dodajUslov("GODINA", godina);
		  }
		  dodajUslov("VRPROM", "NI");
		  dodajUslov("DOK", ni_brojDokumenta);
		  dodajUslov("PRSID", prsid);
	
		  //uzmi id
		  rs  = findCol("promet", "ID");
		  // The header ID is read back with the same key that was used to insert it.
		  int promid_niv = rs.getIntAtCol("ID");
		  dodajUslov("PROMETID", promid_niv);
		  dodajUslov("RBR", rbr);
		  dodajUpis("NOMENID", nomenid);
		  dodajUpis("KOL", ni_kol);
		  dodajUpis("STARA", nivelacijaPovrata ? malcen : ni_stara);
		  dodajUpis("NABCEN", ni_nabcen);
		  dodajUpis("MALCEN", ni_razlika);
		  dodajUpis("IZNMALD", ni_iznos_razlike);
		  dodajUpis("IZND", ni_iznos_razlike);
		  dodajUpis("POREZID", ni_tarifa);
		  dodajUpis("PDV", ni_pdv);
		  dodajUpis("IZPDV", ni_izpdv);
		  dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		  result = insertTab("promets");  
		  // The NI number is written to the source header only when it was newly assigned, so
		  // later items find it at line 93.
		  if (ni_brojDokumenta != ni_dok) {
			  dodajUslov("SKLAID", sklaid);
			  if (Opcije.viseGodina) {
				  dodajUslov("GODINA", godina);
			  }
			  dodajUslov("VRPROM", vrprom);
			  dodajUslov("DOK", dok);
			  dodajUslov("PRSID", prsid);
			  dodajUpis("NI_DOK", ni_brojDokumenta);
			  result = insertTab("promet");  
		  }
	  }
	  return true;
  }
  
@Override
  public void printPressed(Component aControl) {
	  if (Opcija.ukljuceno(Opcija.STARA_VERZIJA)) {
	 	    IzvjestajRacuniStari form = new IzvjestajRacuniStari(application, " promet ",
	                sifras, godina, vrprom, dok, prs, poslovna);
	 	    application.showFrame(form);
	  } else {
	 	    IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ",
	                sifras, godina, vrprom, dok, prs, poslovna);
	 	    application.showFrame(form);
	  }
	  
	  if (Dodatak.city()) {
		  saEkrana();
	      ArrayList<Object> params = new ArrayList<Object>();
	      params.add(sklaid);
	      params.add(vrprom);
	      params.add(dok);
	      params.add(prsid);
	      // The RAZMENA flag is set only if the header row exists; one params list serves both
	      // statements, in placeholder order.
	      CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
	      if (!rs_provjera.isEmpty()) {
			   DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
	      }		   
	  }
  }

public void stampaRacun() {
	 if (Opcija.ukljuceno(Opcija.STARA_VERZIJA)) {
	 		 IzvjestajRacuniStari form = new IzvjestajRacuniStari(application, " promet ",
	               sifras, godina, vrprom, dok, prs, poslovna);
	 		 application.showFrame(form);
	 	  } else {
	 		 IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ",
	              sifras, godina, vrprom, dok, prs, poslovna, true, "", "");
	 		 application.showFrame(form);
	 		 form.dispose();
	 		 // The delivery note is offered only when racun is non-empty and the user confirms.
	 		 if (Dodatak.spektar() && racun.length() > 0 && SwingUtil.stampaPotvrdjena(this, "Štampa otpremnice?")) {
	 		     form = new IzvjestajRacuni(application, " promet ",
	                         sifras, godina, vrprom, dok, prs, poslovna, true,
	                         "Otpremnica", VratiNazivIzvjestaja.izvjestajZaOtpremnicu());
	 		     application.showFrame(form);
	 		     form.dispose();
	 		  }
	 	  }
	  SwingUtil.setFocusTo(txtVrprom, true);
}

}
