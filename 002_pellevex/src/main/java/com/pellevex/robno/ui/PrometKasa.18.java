package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.io.File;
import java.io.PrintWriter;
import java.util.Date;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Cash-register transaction frame. The fields hold the current document and line item values that
 * prenosnica and stampaVirman read.
 */
public class PrometKasa extends PrometFrame {

	private String izlaz_kasa = "";
	private int dok = 0;
	private Date datum_kasa = null;
	private int rbr = 0;
	private double kol = 0;
	private double malcen = 0;
	private double ukupno = 0;
	private double pdv = 0;
	private double izpdv = 0;
	private int sklaid = 0;
	private int veznoid = 0;
	private int saradnikid = 0;
	private String nacinPlacanja= "";
	private int nomenid = 0;
	private int porezid = 0;
	private double razcen = 0;
	private double iznrazd = 0;
	private double ukSaldo = 0;
	private int godina = 0;

	private JTextField txtDok;
	private JTextField txtKasa_sat;
	private JTextField txtKasa_min;
	private JTextField txtSifrak;
	private JTextField txtSaradnik;
	private JTextField txtSaradnikNatpis;

	
	private JTextField txtBar;
	private JTextField txtKol;
	private JTextField txtRadiFokusa;
	
	private JTextField txtKol1;
	private JTextField txtKol2;
	private JTextField txtKol3;
	private JTextField txtKol4;
	private JTextField txtKol5;
	private JTextField txtKol6;
	private JTextField txtKol7;
	private JTextField txtKol8;
	private JTextField txtKol9;
	private JTextField txtKol10;
	private JTextField txtKol11;
	private JTextField txtKol12;
	private JTextField txtKol13;
	private JTextField txtKol14;
	private JTextField txtKol15;
	private JTextField txtKol16;
	private JTextField txtKol17;
	private JTextField txtKol18;
	private JTextField txtKol19;
	private JTextField txtKol20;
	
	private JLabelShadow lblSaldo1;
	
	private JTextField txtBarKod;
	
	Timer timer;
	boolean opcKasaFiskal = false;

	/**
	 * Handles moves between fields. The arguments are the control losing focus and the one about
	 * to receive it.
	 */
	protected void lostFocus(Component aControl, Component aNextControl) {
    	
		// Tabbing from txtSifrak, txtSaradnik or txtBarKod onto the first button sends focus back
		// into the header. The three calls run in this order, so txtDok is requested last.
		if ((aControl == txtSifrak || aControl == txtSaradnik || aControl == txtBarKod) && aNextControl == pnlButtons.getComponent(0)) {
			SwingUtil.setFocusTo(txtKasa_min, true);	
			SwingUtil.setFocusTo(txtKasa_sat, true);	
			SwingUtil.setFocusTo(txtDok, true);	
		}
		
		// Moving from the barcode field to the quantity entry makes the quantity fields focusable
		// and starts entry at txtKol1.
		if (aControl == txtBar && aNextControl == txtKol) {
			
			txtKol1.setFocusable(true);
			txtKol2.setFocusable(true);
			txtKol3.setFocusable(true);
			txtKol4.setFocusable(true);
			txtKol5.setFocusable(true);
			txtKol6.setFocusable(true);
			txtKol7.setFocusable(true);
			txtKol8.setFocusable(true);
			txtKol9.setFocusable(true);
			txtKol10.setFocusable(true);
			
			txtKol12.setFocusable(true);
			txtKol13.setFocusable(true);
			txtKol14.setFocusable(true);
			txtKol15.setFocusable(true);
			txtKol16.setFocusable(true);
			txtKol17.setFocusable(true);
			txtKol18.setFocusable(true);
			txtKol19.setFocusable(true);
			txtKol20.setFocusable(true);
			
			SwingUtil.setFocusTo(txtKol1, true);
			
			
		// leaving the last visible quantity field forward returns focus to the quantity entry
		} else if (aControl == txtKol20 && aNextControl != txtKol19) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol19 && aNextControl != txtKol18 && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol18 && aNextControl != txtKol17 && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol17 && aNextControl != txtKol16 && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol16 && aNextControl != txtKol15 && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol15 && aNextControl != txtKol14 && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol14 && aNextControl != txtKol13 && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol13 && aNextControl != txtKol12 && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol12 && aNextControl != txtKol11 && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol11 && aNextControl != txtKol10 && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol10 && aNextControl != txtKol9 && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol9 && aNextControl != txtKol8 && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol8 && aNextControl != txtKol7 && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol7 && aNextControl != txtKol6 && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol6 && aNextControl != txtKol5 && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol5 && aNextControl != txtKol4 && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol4 && aNextControl != txtKol3 && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol3 && aNextControl != txtKol2 && !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol2 && aNextControl != txtKol1 && !txtKol3.isVisible() && !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol1 && aNextControl != txtRadiFokusa && !txtKol2.isVisible() && !txtKol3.isVisible() && !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		}
		
    }
	
    /**
     * Writes a fixed-layout text form to javaposVirman.txt in the working directory, then sends
     * that file to the printer. Nothing is written or printed when nacinPlacanja is "G" in any
     * letter case.
     */
    public void stampaVirman() {
		try {
			File f = new File("./javaposVirman.txt");
			String filename = f.getAbsolutePath();
			PrintWriter out = TextPrinter.createPrintWriter(filename);
			if(!nacinPlacanja.equalsIgnoreCase("G")) {
					String mestoSaradnika = "";
					String adresaSaradnika = "";
					
					CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT M.NAZIV,S.ADRESA FROM saradnici S  left outer join mesto M ON S.MJESTO=M.SIFRA WHERE S.ID="+saradnikid, null);
				    
				    // When no partner matches saradnikid, the place and address stay empty
				    // strings.
				    mestoSaradnika = !ctm.isEmpty() ? ctm.getStringAtCol("NAZIV") : "";
					adresaSaradnika = !ctm.isEmpty() ? ctm.getStringAtCol("ADRESA") : "";
				    
					
					out.println(" "); //br 1
					out.println(" "); //br 2
					out.println(txtSaradnikNatpis.getText().trim()); //br 3
					// The left column is cut to exactly 33 characters. Padding to 35 first gives
					// short values enough length for substring(0, 33).
					out.println(TextUtil.padRight(mestoSaradnika + ", " + adresaSaradnika, 35, " ").substring(0, 33) + "         " + 
							" " + TextUtil.padRight("", 25, " "));
					out.println(" ");
					out.println(TextUtil.padRight("UPLATA PO", 35, " ").substring(0, 33) + "         " + 
							" " + TextUtil.padRight(Procedure.zirorac_preduzeca, 25, " "));
					out.println(TextUtil.padRight("RACUNU BROJ " + dok, 35, " ").substring(0, 33) );
					// The balance is right-aligned in 50 columns with two decimals and digit
					// grouping. For example, 1234.5 prints as 1,234.50.
					out.println(TextUtil.padLeft(NumberUtil.formatNumber(ukSaldo, "###,##0.00").toString(), 50, " "));
					
					out.println(TextUtil.padRight(Procedure.naziv_preduzeca, 35, " ").substring(0, 33));
		            out.println(TextUtil.padRight(Procedure.mjesto_preduzeca.trim(), 35, " ").substring(0, 33));
		            
		            // The blank and padded lines that follow only position later text on the
		            // preprinted form. Changing their count or widths shifts everything printed
		            // below them.
		            out.print(TextUtil.padRight(" ", 40, " "));
            		out.println(TextUtil.padRight("", 25, " ").substring(0, 25));
            		
		            out.print(TextUtil.padRight(" ", 19, " "));
					out.println(mestoSaradnika);
					out.print(TextUtil.padRight(" ", 15, " "));
		            out.print(TextUtil.padRight("",45, " "));
		            out.println(" ");
		            out.print(TextUtil.padRight(" ", 41, " "));
		            out.print(TextUtil.padRight("",19, " ").substring(0,19));
		            out.println(" ");
					out.println(" ");
					out.println(" ");
		            out.print(TextUtil.padRight(" ", 41, " "));
		            out.println(" ");
				 	out.println(" ");
		            out.print(TextUtil.padRight(" ", 41, " "));
		            out.println(" ");
		            out.println(" ");
		            out.println(" ");
		            out.println(" ");
		            out.println(" ");
		            out.println(" ");
	            
					out.flush();
					out.close();
				    TextPrinter.printFile(filename);
				    
				}
		} catch (Exception e) {
		}
	}
    
    @Override
    public boolean canClose() {
		SystemOut.println("canClose ----------------- ");
    	if (opcKasaFiskal && lblSaldo1 != null && Opcija.ukljuceno(Opcija.KASA_ZABRANA_IZLASKA_IZ_DOKUMENTA_BEZ_FISKALNOG) && Procedure.ovlascenje == 3 && ukSaldo != 0) {
			stampaPos(false);
			return false;
		}
		
    	return super.canClose();
	}

	@Override
	public void onClose() {
    	// Assumes timer was created whenever the fiscal mode and lblSaldo1 are both set.
    	if (opcKasaFiskal && lblSaldo1 != null) {
			ukSaldo = 0;
			timer.stop();
		}
    	
    	// These conditions are consumed by deleteTab. Only "kontrola" rows for this warehouse,
    	// transaction type and computer are removed, and only those with a nonzero DOK. The year
    	// is added as a condition only when several years are kept.
    	dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("DOK <> ", 0);
		
		deleteTab("kontrola");
	}

	/**
	 * Writes a transfer as two linked documents, each with a header in "promet" and one item row
	 * in "promets". "PI" is booked on veznoid with PRSID sklaid, and "PU" is booked on sklaid with
	 * PRSID veznoid.
	 */
	public void prenosnica() {

		// cenaNomen leaves its results in static fields of Procedure. Nothing may call it between
		// this line and the two reads below.
		Procedure.cenaNomen(nomenid, veznoid, godina, "V");
		double velcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
		double iznveld = NumberUtil.round(velcen * kol, 2);
		double nabcen1 = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
		double iznd1 = NumberUtil.round(nabcen1 * kol, 2);
		
		// With no purchase amount, the wholesale amount stands in, so the margin becomes 0 instead
		// of a division by zero. If both amounts are 0, the double division below gives NaN.
		if (iznd1 == 0) {
			iznd1 = iznveld;
		}
		
		iznrazd = NumberUtil.round(iznveld - iznd1, 2);
		// Worked example: velcen 12.50 and kol 4 give iznveld 50.00. nabcen1 10.00 gives iznd1
		// 40.00, so iznrazd is 10.00 and razcen is 25.000 percent.
		razcen = NumberUtil.round(iznrazd * 100 / iznd1, 3);

		dodajUslov("SKLAID", veznoid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "PI");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", sklaid);
		dodajUpis("DPO", datum_kasa);
		dodajUpis("DPOR", datum_kasa);
		dodajUpis("VALUTA", datum_kasa);

		boolean result = insertTab("promet");

		// A failed header insert stops the whole transfer before any item or "PU" row is written.
		if (!result) {
			return;
		}

		dodajUslov("SKLAID", veznoid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "PI");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", sklaid);

		String atributi = "ID";

		// The new header ID is read back with the same key conditions, so that the item row can
		// reference it.
		CursorTableModel rs = findCol("promet", atributi);

		result = !rs.isEmpty();

		if (!result) {
			return;
		}
		
		int prometidPI = result ? rs.getIntAtCol("ID") : 0;

		dodajUslov("PROMETID", prometidPI);
		dodajUslov("RBR", rbr);
		dodajUpis("NOMENID", nomenid);
		dodajUpis("KOL", kol);
		dodajUpis("FAKTCEN", nabcen1);
		dodajUpis("IZNFAKT", iznd1);
		dodajUpis("RAZCEN", razcen);
		dodajUpis("IZNRAZD", iznrazd);
		dodajUpis("MALCEN", velcen);
		dodajUpis("IZNMALD", iznveld);
		dodajUpis("NABCEN", nabcen1);
		dodajUpis("IZND", iznd1);
		dodajUpis("POREZID", porezid);
		dodajUpis("PDV", pdv);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);

		result = insertTab("promets");

		// Retail margin is measured against the wholesale amount, excluding VAT. For example,
		// ukupno 72.00, izpdv 12.00 and iznveld 50.00 give iznrazd 10.00 and razcen 20.000. An
		// iznveld of 0 makes the division give Infinity or NaN.
		iznrazd = NumberUtil.round(ukupno - izpdv - iznveld, 2);
		razcen = NumberUtil.round(iznrazd * 100 / iznveld, 3);

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}

		dodajUslov("VRPROM", "PU");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", veznoid);
		dodajUpis("DPO", datum_kasa);
		dodajUpis("DPOR", datum_kasa);
		dodajUpis("VALUTA", datum_kasa);
		dodajUpis("KNJIZENO", "N");

		result = insertTab("promet");

		if (!result) {
			return;
		}

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "PU");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", veznoid);

		atributi = "ID";

		rs = findCol("promet", atributi);

		result = !rs.isEmpty();

		if (!result) {
			return;
		}
		
		int prometidPU = result ? rs.getIntAtCol("ID") : 0;
		
		// The wholesale values of the "PI" item become the invoice and cost prices here, so both
		// documents carry the same transferred amount.
		dodajUslov("PROMETID", prometidPU);
		dodajUslov("RBR", rbr);
		dodajUpis("NOMENID", nomenid);
		dodajUpis("KOL", kol);
		dodajUpis("FAKTCEN", velcen);
		dodajUpis("IZNFAKT", iznveld);
		dodajUpis("RAZCEN", razcen);
		dodajUpis("IZNRAZD", iznrazd);
		dodajUpis("MALCEN", malcen);
		dodajUpis("IZNMALD", ukupno);
		dodajUpis("NABCEN", velcen);
		dodajUpis("IZND", iznveld);
		dodajUpis("POREZID", porezid);
		dodajUpis("PDV", pdv);
		dodajUpis("IZPDV", izpdv);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);

		result = insertTab("promets");
	}
}
