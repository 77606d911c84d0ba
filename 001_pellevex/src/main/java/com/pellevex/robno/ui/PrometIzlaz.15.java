package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextField;

public class PrometIzlaz extends PrometFrame {

	private String vrprom = "";
	private int dok = 0;
	private Date dpo = null;
	private String racun = "";
	private String vrsta_skla = "";

	private double saldovrednost = 0;
	private double saldomarza = 0;
	private double saldorabat = 0;
	private double saldopdv = 0;
	private double saldoosnovica = 0;
	private double zaplacanje = 0;

	private int sklaid = 0;
	private int prsid = 0;
	private int godina = 0;

	private boolean menadzment = true;
	private int sifkor = 0;

	private JTextField txtSifrasVrsta;
	private JTextField txtDok;
	private JTextField txtRbr;
	private JTextField txtSaldotezina;
	private JTextField txtSaldovrednost;
	private JTextField txtSaldomarza;
	private JTextField txtSaldorabat;
	private JTextField txtSaldopdv;
	private JTextField txtSaldoosnovica;
	private JTextField txtZaplacanje;
	private JButton btnRabat;

	private DBTableModel mdlSpisak;
	boolean opcija_trigma = false;
	
	/** {@inheritDoc} */
	public void deleteDokPressed(Component control) {

		// Reloads the current document so the checks below use its stored values. Every refusal
		// returns before the confirmation dialog.
		citanje();
		if (!slogPronadjen) {
			return;
		}

		// Users with authority level 2 may delete only documents they created.
		if (Procedure.kor_ovlascenje1 == 2
				&& sifkor != Procedure.sifra_korisnika) {
			SwingUtil
					.prikaziObavjestenje(this,
							"Nemate ovlašćenje za brisanje dokumenta koji niste napravili!");
			SwingUtil.setFocusTo(txtRbr);
			return;
		}

		if (Dodatak.ciklonizacija() && vrprom.equalsIgnoreCase("TI")
				&& racun.length() != 0
				&& sifkor != Procedure.sifra_korisnika) {
			SwingUtil
					.prikaziObavjestenje(this,
							"Nemate ovlašćenje za brisanje TI dokumenta koji niste napravili!");
			SwingUtil.setFocusTo(txtRbr);
			return;
		}

		// A document with an e-invoice that is not cancelled or rejected, or with a VAT record id,
		// cannot be deleted. If no row is found, the ids are empty and the check passes.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			
			this.dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina) {
				this.dodajUslov("GODINA", godina);
			}
			this.dodajUslov("VRPROM", vrprom);
			this.dodajUslov("PRSID", prsid);
			this.dodajUslov("DOK", dok);

			CursorTableModel rs = this.readTab("promet");
			String IDefakture = !rs.isEmpty() ? rs.getStringAtCol("SALESINVOICEID") : "";
			String IDpdvEvidencije =  !rs.isEmpty() ? rs.getStringAtCol("INDIVIDUALVATID") : "";
			int idPrometa = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			
			this.dodajUslov("vrsta", vrprom);
			this.dodajUslov("prometid", idPrometa);
			this.dodajUslov("InvoiceId", IDefakture);
			
			rs = this.readTab("efaktura.promet_efakt");
			
			String statusFakture = !rs.isEmpty() ? rs.getStringAtCol("status") : "";
			
			if ((IDefakture.trim().length() > 0 && (!statusFakture.equalsIgnoreCase("Otkazano") && !statusFakture
					.equalsIgnoreCase("Odbijeno"))) || IDpdvEvidencije.trim().length()>0) {
				SwingUtil
						.prikaziNeispravanUnos(this,
								"Faktura je elektronski overena pa nije moguća nikakva promjena!");
				SwingUtil.setFocusTo(txtDok, true);
				return;
			}

		}
		// IZ and PK documents outside the tax period are blocked unless document editing is
		// enabled.
		if ((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK"))
				&& Procedure.zabranaDatuma(dpo)
				&& !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Dokument nije u poreskom periodu!");
			SwingUtil.setFocusTo(txtDok, true);
			return;
		}

		if (vrsta_skla.equalsIgnoreCase("M")
				&& Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Maloprodaju brišite na kasi!");
			SwingUtil.setFocusTo(txtDok, true);
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \""
				+ dok + "\"");

		if (!potvrda) {
			return;
		}

		super.deleteDokPressed(control);

		SwingUtil.setFocusTo(txtDok, true);
	}

	/** {@inheritDoc} */
	public void podesiSaldo() {

		// TEZINA is requested only when spektar() is true, so it is also read only then, at line
		// 157; reading it otherwise would unbox a missing entry.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, 
				Dodatak.spektar()?new String []{"SALDO", "RABAT", "AKC_RABAT", "PDV", "MARZA", "TEZINA"}:new String []{"SALDO", "RABAT", "AKC_RABAT", "PDV", "MARZA"});
		saldovrednost = NumberUtil.round((Double)saldaKolona.get("SALDO"),2);
		saldorabat = NumberUtil.round((Double)saldaKolona.get("RABAT"),2);
		saldopdv = NumberUtil.round((Double)saldaKolona.get("PDV"),2);
		saldomarza = NumberUtil.round((Double)saldaKolona.get("MARZA"),2);
		double saldotezina = 0;
		if(Dodatak.spektar()) {
			saldotezina = NumberUtil.round((Double)saldaKolona.get("TEZINA"),2);
		}
		
		// The discount button is hidden under the trigma option unless the authority level is 1 or
		// 4.
		if(opcija_trigma && Procedure.ovlascenje!=1 && Procedure.ovlascenje!=4) {
			btnRabat.setVisible(false);
		} else {
			btnRabat.setVisible(true);
		}
		
		// For kinds M and Q the SALDO column includes PDV, so it is removed first. Example: SALDO
		// 120, PDV 20, RABAT 10 gives value 100, base 90, payable 110.
		if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
			saldovrednost = NumberUtil.round(saldovrednost - saldopdv,2);
		}

		saldoosnovica = NumberUtil.round(saldovrednost - saldorabat,2);
		zaplacanje = NumberUtil.round(saldoosnovica + saldopdv,2);

		txtSaldomarza.setBackground(saldomarza < 0 ? Color.red : pozadina);

		txtSaldomarza.setText((menadzment ? saldomarza : "") + "");
		txtSaldovrednost.setText(saldovrednost + "");
		txtSaldotezina.setText(saldotezina + "");
		txtSaldorabat.setText(saldorabat + "");
		txtSaldopdv.setText(saldopdv + "");
		txtSaldoosnovica.setText(saldoosnovica + "");
		txtZaplacanje.setText(zaplacanje + "");

		// Robnomat overrides the displayed payable with the base and shows PDV as zero after the
		// totals are computed. The zaplacanje field keeps its earlier value.
		if (Opcije.robnomat) {
			txtZaplacanje.setText(saldoosnovica + "");
			saldopdv = 0;
			txtSaldopdv.setText(saldopdv + "");
		}

		super.podesiSaldo();
	}
	
}
