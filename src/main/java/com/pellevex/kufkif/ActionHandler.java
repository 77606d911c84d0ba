/*
 * Routes the menu command strings of this module to the screens they open. handleActionCommand
 * first stores the command in LAST_COMMAND. It then compares the command with the string constants
 * below, one after another. On a match it builds a form around the shared application, passes it
 * to application.showFrame and returns true. Several commands choose a country-specific form by
 * Opcije.verzija ("C", "H", "S", or a default), and one also checks an option flag. A background
 * command adds its frame to the desktop directly, and any command not matched here goes to the
 * superclass handler.
 */
package com.pellevex.kufkif;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.PozadinaInfo;
import com.pellevex.kufkif.ui.EEvidencija;
import com.pellevex.kufkif.ui.IzvCrossCheck;
import com.pellevex.kufkif.ui.IzvIsporukaHR;
import com.pellevex.kufkif.ui.IzvKifa;
import com.pellevex.kufkif.ui.IzvKifaCg;
import com.pellevex.kufkif.ui.IzvKifaHr;
import com.pellevex.kufkif.ui.IzvKira;
import com.pellevex.kufkif.ui.IzvKnjigeDobavljaca;
import com.pellevex.kufkif.ui.IzvKpra;
import com.pellevex.kufkif.ui.IzvKufa;
import com.pellevex.kufkif.ui.IzvKufaCg;
import com.pellevex.kufkif.ui.IzvKufaHr;
import com.pellevex.kufkif.ui.IzvKufaKorekcijaNF;
import com.pellevex.kufkif.ui.IzvPDVPrijava;
import com.pellevex.kufkif.ui.IzvPDVPrijavaObracun;
import com.pellevex.kufkif.ui.IzvPDVPrijavaObracunCG;
import com.pellevex.kufkif.ui.IzvPDVPrijavaSrb;
import com.pellevex.kufkif.ui.IzvPoPozicijamaKifPOPDV_Srb;
import com.pellevex.kufkif.ui.IzvPoPozicijamaKufPOPDV_Srb;
import com.pellevex.kufkif.ui.IzvUraPosebneEvidencije;
import com.pellevex.kufkif.ui.KnjizenjeKUF;
import com.pellevex.kufkif.ui.Knjizenje_FinKufKifPiramida;
import com.pellevex.kufkif.ui.ObracunKifaPoPdv;
import com.pellevex.kufkif.ui.ObracunKufaPoPdv;
import com.pellevex.kufkif.ui.PrenosKufEvidencija;
import com.pellevex.kufkif.ui.PrenosKufEvidencijaOtkljucavanje;
import com.pellevex.kufkif.ui.PrenosPodatakaKif;
import com.pellevex.kufkif.ui.PrenosPodatakaKuf;
import com.pellevex.kufkif.ui.PrijemPodatakaKif;
import com.pellevex.kufkif.ui.PrijemPodatakaKuf;
import com.pellevex.kufkif.ui.Registar_POP_PDV_pozicije;
import com.pellevex.kufkif.ui.UnosKif;
import com.pellevex.kufkif.ui.UnosKifCg;
import com.pellevex.kufkif.ui.UnosKifHr;
import com.pellevex.kufkif.ui.UnosKifSrb;
import com.pellevex.kufkif.ui.UnosKuf;
import com.pellevex.kufkif.ui.UnosKuf12;
import com.pellevex.kufkif.ui.UnosKufCg;
import com.pellevex.kufkif.ui.UnosKufHr;
import com.pellevex.kufkif.ui.UnosKufKorekcijaNF;
import com.pellevex.kufkif.ui.UnosKufSrb;
import com.pellevex.util.SwingUtil;

/**
 * Extends the base ActionHandler with this module's commands and delegates everything else upward,
 * so base commands keep working as before.
 */
public class ActionHandler extends com.pellevex.osnova.ActionHandler
{
	/**
	 * Each constant is compared with String.equals, so the incoming command must match its value
	 * exactly, including case. The values are all distinct, so the order of the checks never
	 * changes which form opens. IMPORT_KIF has no branch of its own and therefore reaches the
	 * superclass handler.
	 */
	public static final String PROMET_KIF = "promet.kif";
	public static final String PROMET_KUF = "promet.kuf";
	public static final String PROMET_KUF_NOVOFORM = "promet.kuf.novoform";
	public static final String REGISTAR_POP_PDV_POZICIJE = "registar.popdvpozicije";
	/**
	 * This value and the next one contain a non-ASCII letter, so the source encoding and the
	 * sender of the command must agree on it for equals to match.
	 */
	public static final String PROMET_KNJIZENJE_EVIDENCIJA = "promet.knjiženje_evidencije";
	public static final String PROMET_KNJIZENJE_EVIDENCIJA_OTKLJUCAVANJE = "promet.knjiženje_evidencije_otkljucavanje";
	public static final String OBRACUN_PDV = "obracun.pdv";
	public static final String IZV_KUF = "izv.izv_kuf";
	public static final String IZV_EEVIDENCIJE = "izv.eevidencije";
	public static final String IZV_KUF_KOREKCIJA = "izv.izv_kuf_korekcija";
	public static final String IZV_KIF = "izv.izv_kif";
	public static final String IZV_PDVKIF = "izvpdv.kif_pdv_izv";
	public static final String IZV_PDVKUF = "izvpdv.kuf_pdv_izv";
	public static final String IZV_POZICIJA_KIF_SRB = "izvpdv.kif_pdv_poz";
	public static final String IZV_POZICIJA_KUF_SRB = "izvpdv.kuf_pdv_poz";
	public static final String CROSS_CHECK = "cross.check";
	public static final String IZV_INO = "izv.ino";
	public static final String IZV_URA_EVIDENCIJA = "izv.ura_evidencija";
	public static final String IZV_IZVOZA_HR = "izv.izvoza_hr";
	public static final String IMPORT_KIF = "izv.import_kif";
	public static final String PRENOS_PODATAKAKUFA = "prenos.prenos_podataka_kufa";
	public static final String PRIJEM_PODATAKAKUFA = "prenos.prijem_podataka_kufa";
	public static final String PRENOS_PODATAKAKIFA = "prenos.prenos_podataka_kifa";
	public static final String PRIJEM_PODATAKAKIFA = "prenos.prijem_podataka_kifa";
	public static final String KNJIZENJE_FINKUFKIF = "knjizenje.finkufkif";
	public static final String PROMET_KNJIZENJEKUF = "promet.knjizenjekuf";

    /**
     * The application given here is kept by the superclass as the inherited application field.
     * Every form below is constructed with that field and shown through it.
     */
    public ActionHandler(Application aApplication) {
        super(aApplication);
    }

    @Override
    public boolean handleActionCommand(String aCommand)
    {
        // This is set before any comparison, so it records every command received, including those
        // later passed to the superclass.
        LAST_COMMAND = aCommand;
        if (PROMET_KIF.equals(aCommand))
        {
			UnosKif form;
			// Because equalsIgnoreCase is called on Opcije.verzija, it must be non-null whenever
			// this method runs. The match ignores case, so "c" and "C" both select UnosKifCg. Any
			// other value, including an empty string, falls to the generic UnosKif.
			if (Opcije.verzija.equalsIgnoreCase("C")) {
				UnosKifCg form_cg = new UnosKifCg(application);
				application.showFrame(form_cg);
			} else if (Opcije.verzija.equalsIgnoreCase("H")) {
				UnosKifHr form_hr = new UnosKifHr(application);
				application.showFrame(form_hr);
			} else if (Opcije.verzija.equalsIgnoreCase("S")) {
				UnosKifSrb form_srb = new UnosKifSrb(application);
				application.showFrame(form_srb);
			}  else {
				form = new UnosKif(application);
				application.showFrame(form);
			}
            return true;
        }
        else
        if (PROMET_KUF.equals(aCommand))
        {
			// The variable is only assigned in the default branch. The country branches show their
			// own subclass-typed forms instead.
			UnosKuf form;
			if (Opcije.verzija.equalsIgnoreCase("C")) {
				UnosKufCg form_cg = new UnosKufCg(application);
				application.showFrame(form_cg);
			} else if (Opcije.verzija.equalsIgnoreCase("H")) {
				UnosKufHr form_hr = new UnosKufHr(application);
				application.showFrame(form_hr);
			} else if (Opcije.verzija.equalsIgnoreCase("S")) {
				UnosKufSrb form_srb = new UnosKufSrb(application);
				application.showFrame(form_srb);
			} else {
				// The two-field form UnosKuf12 is used only when no country version matched,
				// option FIN_VK1 is on, and Dodatak.komunalac_bn() returns true. For example, if
				// FIN_VK1 is on but komunalac_bn() is false, the plain UnosKuf opens.
				boolean opcija_fin_vk1 = Opcija.ukljuceno(Opcija.FIN_VK1);
				if (opcija_fin_vk1 && Dodatak.komunalac_bn()) {
					UnosKuf12 form12 = new UnosKuf12(application);
					application.showFrame(form12);
				} else {
					form = new UnosKuf(application);
					application.showFrame(form);
				}

			}

			return true;
        }
        else
        if (PROMET_KUF_NOVOFORM.equals(aCommand))
        {
        	// This command and the next few have no country variants, so every version opens the
        	// same form.
        	UnosKufKorekcijaNF form;
            form = new UnosKufKorekcijaNF(application);
            application.showFrame(form);
            return true;
        }
        else
		if (REGISTAR_POP_PDV_POZICIJE.equals(aCommand))
		{
			Registar_POP_PDV_pozicije form;
			form = new Registar_POP_PDV_pozicije(application);
			application.showFrame(form);
			return true;
		}
        else
        if (PROMET_KNJIZENJE_EVIDENCIJA.equals(aCommand))
        {
			PrenosKufEvidencija form;
			form = new PrenosKufEvidencija(application);
			application.showFrame(form);
			return true;
        }
        else
		if (PROMET_KNJIZENJE_EVIDENCIJA_OTKLJUCAVANJE.equals(aCommand))
		{
			PrenosKufEvidencijaOtkljucavanje form;
			form = new PrenosKufEvidencijaOtkljucavanje(application);
			application.showFrame(form);
			return true;
		}
        else
    	if (OBRACUN_PDV.equals(aCommand))
        {

        	// Unlike the other variant blocks, each branch returns true on its own. For example,
        	// verzija "h" opens IzvPDVPrijavaObracun, while an unmatched value such as "B" opens
        	// IzvPDVPrijava.
        	if (Opcije.verzija.equalsIgnoreCase("C")) {
				IzvPDVPrijavaObracunCG form = new IzvPDVPrijavaObracunCG(application);
				application.showFrame(form);
				return true;
			} else 	if (Opcije.verzija.equalsIgnoreCase("H")) {
				IzvPDVPrijavaObracun form = new IzvPDVPrijavaObracun(application);
				application.showFrame(form);
				return true;
			} else 	if (Opcije.verzija.equalsIgnoreCase("S")) {//nova prijava za Srbiju
				IzvPDVPrijavaSrb form = new IzvPDVPrijavaSrb(application);
				application.showFrame(form);
				return true;
			} else {
				IzvPDVPrijava form = new IzvPDVPrijava(application);
				application.showFrame(form);
				return true;
			}

        }
        else
		if (IZV_KIF.equals(aCommand))
		{
			IzvKifa form;
			// The version order here is C, then H, then S, then the default, the same as for the
			// input forms above.
			if (Opcije.verzija.equalsIgnoreCase("C")) {
				IzvKifaCg form_cg = new IzvKifaCg(application);
				application.showFrame(form_cg);
			} else 	if (Opcije.verzija.equalsIgnoreCase("H")) {
				IzvKifaHr form_hr = new IzvKifaHr(application);
				application.showFrame(form_hr);
			} else 	if (Opcije.verzija.equalsIgnoreCase("S")) {
				// For version "S" the report form is IzvKira, a separate class rather than a
				// variant of IzvKifa.
				IzvKira form_sr = new IzvKira(application);
				application.showFrame(form_sr);
			} else 	{
				 form = new IzvKifa(application);
				application.showFrame(form);
			}
			return true;
		}
		else
		if (IZV_PDVKIF.equals(aCommand))
		{
			// This form and ObracunKufaPoPdv further down open regardless of verzija.
			ObracunKifaPoPdv form;
			form = new ObracunKifaPoPdv(application);
			application.showFrame(form);
			return true;
		}
		else
		if (IZV_IZVOZA_HR.equals(aCommand))
		{
			IzvIsporukaHR form;
			form = new IzvIsporukaHR(application);
			application.showFrame(form);
			return true;
		}
		else
		if (IZV_URA_EVIDENCIJA.equals(aCommand))
		{
			IzvUraPosebneEvidencije form;
			form = new IzvUraPosebneEvidencije(application);
			application.showFrame(form);
			return true;
		}
		else
		if (IZV_POZICIJA_KIF_SRB.equals(aCommand))
		{
			// These two position reports open for any verzija, even though the command values are
			// grouped with the "izvpdv" commands.
			IzvPoPozicijamaKifPOPDV_Srb form;
			form = new IzvPoPozicijamaKifPOPDV_Srb(application);
			application.showFrame(form);
			return true;
		}
		else
		if (IZV_POZICIJA_KUF_SRB.equals(aCommand))
		{
			IzvPoPozicijamaKufPOPDV_Srb form;
			form = new IzvPoPozicijamaKufPOPDV_Srb(application);
			application.showFrame(form);
			return true;
		}
		else
		if (IZV_PDVKUF.equals(aCommand))
		{
			ObracunKufaPoPdv form;
			form = new ObracunKufaPoPdv(application);
			application.showFrame(form);
			return true;
		}
		else
		if (CROSS_CHECK.equals(aCommand))
		{
			IzvCrossCheck form;
			form = new IzvCrossCheck(application);
			application.showFrame(form);
			return true;
		}
		else
		if (IZV_KUF_KOREKCIJA.equals(aCommand))
		{
			IzvKufaKorekcijaNF form;
			form = new IzvKufaKorekcijaNF(application);
			application.showFrame(form);
			return true;
		}
		else
		if (IZV_EEVIDENCIJE.equals(aCommand))
		{
			EEvidencija form;
			form = new EEvidencija(application);
			application.showFrame(form);
			return true;
		}
		else
			if (IZV_KUF.equals(aCommand))
			{
				// This follows the same version dispatch as IZV_KIF. Version "S" opens IzvKpra
				// instead of a variant of IzvKufa.
				IzvKufa form;
				if (Opcije.verzija.equalsIgnoreCase("C")) {
					IzvKufaCg form_cg = new IzvKufaCg(application);
					application.showFrame(form_cg);
				} else if (Opcije.verzija.equalsIgnoreCase("H")) {
					IzvKufaHr form_hr = new IzvKufaHr(application);
					application.showFrame(form_hr);
				} else if (Opcije.verzija.equalsIgnoreCase("S")) {
					IzvKpra form_sr = new IzvKpra(application);
					application.showFrame(form_sr);
				} else {
					form = new IzvKufa(application);
					application.showFrame(form);
				}
				return true;
			}
			else
				if (IZV_INO.equals(aCommand))
				{
					// IZV_INO opens IzvKnjigeDobavljaca. The command name and the form name
					// differ, so search for the constant, not the class, when tracing this menu
					// entry.
					IzvKnjigeDobavljaca form;
					form = new IzvKnjigeDobavljaca(application);
					application.showFrame(form);
					return true;
				}
				else
					if (PRENOS_PODATAKAKUFA.equals(aCommand))
					{
						// The transfer and receive commands for both books are matched one by one.
						// PRIJEM_PODATAKAKIFA is the last module constant checked.
						PrenosPodatakaKuf form;
						form = new PrenosPodatakaKuf(application);
						application.showFrame(form);
						return true;
					}
					else
						if (PRIJEM_PODATAKAKUFA.equals(aCommand))
						{
							PrijemPodatakaKuf form;
							form = new PrijemPodatakaKuf(application);
							application.showFrame(form);
							return true;
						}
						else
							if (PRENOS_PODATAKAKIFA.equals(aCommand))
							{
								PrenosPodatakaKif form;
								form = new PrenosPodatakaKif(application);
								application.showFrame(form);
								return true;
							}
							else
								if (KNJIZENJE_FINKUFKIF.equals(aCommand))
								{
									// This opens the same form in every version.
									Knjizenje_FinKufKifPiramida form;
									form = new Knjizenje_FinKufKifPiramida(application);
									application.showFrame(form);
									return true;
								}
								else
									if (PROMET_KNJIZENJEKUF.equals(aCommand))
									{
										KnjizenjeKUF form;
										form = new KnjizenjeKUF(application);
										application.showFrame(form);
										return true;
									}
									else
										if (PRIJEM_PODATAKAKIFA.equals(aCommand))
										{
											// After this branch, only the background command is
											// left before delegation to the superclass.
											PrijemPodatakaKif form;
											form = new PrijemPodatakaKif(application);
											application.showFrame(form);
											return true;
										}


		else if ("osnova.pozadina".equals(aCommand))
		{
			// The "osnova.pozadina" command is matched here by a literal rather than a constant.
			// Because it is checked before super, this module's image path is the one passed to
			// PozadinaInfo.
			PozadinaInfo form
					= new PozadinaInfo(application,"osnova/tema1/back_kufkif.jpg");
			// This frame does not go through showFrame. The two SwingUtil calls place it on the
			// application's desktop, with offsets 0 and -5, before the usual return of true.
			SwingUtil.addToContainer(form, application.getDesktop(),0,-5,true);
			SwingUtil.addFrameToDesktopBack(form, application.getDesktop());
			return true;
		}
        // Any command not matched above, such as the value of IMPORT_KIF, ends up here, and the
        // superclass result becomes this method's result.
        return super.handleActionCommand(aCommand);
    }
	
}
