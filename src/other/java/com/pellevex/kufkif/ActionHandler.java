/*
 * Maps menu command strings to this module's frames. handleActionCommand compares the incoming
 * command with the constants below in a fixed order, builds a new frame for the first match,
 * passes it to application.showFrame and returns true. For several commands the frame class is
 * chosen by Opcije.verzija, and for KUF entry also by two Opcija switches. Commands that match
 * nothing here go to the base handler, so this class only adds to the commands the base handles.
 * Every call builds a fresh frame instead of reusing an open one.
 */
package com.pellevex.kufkif;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.PozadinaInfo;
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
import com.pellevex.kufkif.ui.ObracunKifaPoPdv;
import com.pellevex.kufkif.ui.ObracunKufaPoPdv;
import com.pellevex.kufkif.ui.PrenosKufEvidencija;
import com.pellevex.kufkif.ui.PrenosKufEvidencijaOtkljucavanje;
import com.pellevex.kufkif.ui.PrenosPodatakaKif;
import com.pellevex.kufkif.ui.PrenosPodatakaKuf;
import com.pellevex.kufkif.ui.PrijemPodatakaKif;
import com.pellevex.kufkif.ui.PrijemPodatakaKuf;
import com.pellevex.kufkif.ui.UnosKif;
import com.pellevex.kufkif.ui.UnosKifCg;
import com.pellevex.kufkif.ui.UnosKifHr;
import com.pellevex.kufkif.ui.UnosKifSrb;
import com.pellevex.kufkif.ui.UnosKuf;
import com.pellevex.kufkif.ui.UnosKufCg;
import com.pellevex.kufkif.ui.UnosKufHr;
import com.pellevex.kufkif.ui.UnosKufKorekcijaNF;
import com.pellevex.kufkif.ui.UnosKufSrb;
import com.pellevex.kufkif.ui.UnosKufVk1;
import com.pellevex.util.SwingUtil;

public class ActionHandler extends com.pellevex.osnova.ActionHandler
{
  /**
   * Keys are compared with equals, so the caller must send exactly these strings, with the same
   * case.
   */
  public static final String PROMET_KIF = "promet.kif";
  public static final String PROMET_KUF = "promet.kuf";
  /**
   * This key contains a non-ASCII character, so the sender must produce the identical character
   * for the command to match.
   */
  public static final String PROMET_KNJIZENJE_EVIDENCIJA = "promet.knjiženje_evidencije";
  public static final String PROMET_KNJIZENJE_EVIDENCIJA_OTKLJUCAVANJE = "promet.knjiženje_evidencije_otkljucavanje";
  public static final String OBRACUN_PDV = "obracun.pdv";
  /**
   * IZV_KUF and IZV_KIF choose a frame by verzija, while IZV_KUF_KOREKCIJA and the PDV report keys
   * each open one fixed frame.
   */
  public static final String IZV_KUF = "izv.izv_kuf";
  public static final String IZV_KUF_KOREKCIJA = "izv.izv_kuf_korekcija";
  public static final String IZV_KIF = "izv.izv_kif";
  public static final String IZV_PDVKIF = "izvpdv.kif_pdv_izv";
  public static final String IZV_PDVKUF = "izvpdv.kuf_pdv_izv";
  public static final String IZV_POZICIJA_KIF_SRB = "izvpdv.kif_pdv_poz";
  public static final String IZV_POZICIJA_KUF_SRB = "izvpdv.kuf_pdv_poz";
  public static final String CROSS_CHECK = "cross.check";
  /**
   * Opens IzvKnjigeDobavljaca, so the key's name does not match the name of its frame.
   */
  public static final String IZV_INO = "izv.ino";
  public static final String IZV_URA_EVIDENCIJA = "izv.ura_evidencija";
  public static final String IZV_IZVOZA_HR = "izv.izvoza_hr";
  /**
   * Each of these four transfer keys maps to exactly one frame, with no verzija branch.
   */
  public static final String PRENOS_PODATAKAKUFA = "prenos.prenos_podataka_kufa";
  public static final String PRIJEM_PODATAKAKUFA = "prenos.prijem_podataka_kufa";
  public static final String PRENOS_PODATAKAKIFA = "prenos.prenos_podataka_kifa";
  public static final String PRIJEM_PODATAKAKIFA = "prenos.prijem_podataka_kifa";
  /**
   * The base constructor keeps the application that every branch below uses to build and show its
   * frame.
   */
  public ActionHandler (Application aApplication)
  {
    super (aApplication);
  }
  public boolean handleActionCommand (String aCommand)
  {
    // Recorded before any matching, so it also holds commands that no branch here accepts and that
    // are forwarded to the base handler.
    LAST_COMMAND = aCommand;
    if (PROMET_KIF.equals (aCommand))
    {
      // equalsIgnoreCase treats c and C alike. The tests run in the order C, H, then a negated S,
      // so a value such as X gets the generic UnosKif and only S reaches the final else.
      if (Opcije.verzija.equalsIgnoreCase ("C"))
      {
        UnosKifCg form = new UnosKifCg (application);
        application.showFrame (form);
      }
      else
      if (Opcije.verzija.equalsIgnoreCase ("H"))
      {
        UnosKifHr form = new UnosKifHr (application);
        application.showFrame (form);
      }
      else
      if (!Opcije.verzija.equalsIgnoreCase ("S"))
      {
        UnosKif form = new UnosKif (application);
        application.showFrame (form);
      }
      else
      {
        UnosKifSrb form = new UnosKifSrb (application);
        application.showFrame (form);
      }
      // Reached after whichever branch ran, so this command is always reported as handled and
      // never forwarded.
      return true;
    }
    if (PROMET_KUF.equals (aCommand))
    {
      if (Opcije.verzija.equalsIgnoreCase ("C"))
      {
        UnosKufCg form = new UnosKufCg (application);
        application.showFrame (form);
      }
      else
      if (Opcije.verzija.equalsIgnoreCase ("H"))
      {
        UnosKufHr form = new UnosKufHr (application);
        application.showFrame (form);
      }
      else
      if (!Opcije.verzija.equalsIgnoreCase ("S"))
      {
        // Both switches are read each time the command runs, but only in the generic verzija
        // branch: C, H and S never consult them.
        boolean opcija_fin_vk1 = Opcija.ukljuceno (Opcija.FIN_VK1);

        boolean novoform = Opcija.ukljuceno (Opcija.NOVOFORM);

        // This test excludes the ones below. With FIN_VK1 on, only this frame opens, not
        // UnosKufKorekcijaNF or UnosKuf.
        if (opcija_fin_vk1)
        {
          UnosKufVk1 form = new UnosKufVk1 (application);
          application.showFrame (form);
        }
        else
        if (novoform)
        {
          UnosKufKorekcijaNF form = new UnosKufKorekcijaNF (application);
          application.showFrame (form);
        }
        else
        {
          UnosKuf form = new UnosKuf (application);
          application.showFrame (form);
        }
      }
      else
      {
        UnosKufSrb form = new UnosKufSrb (application);
        application.showFrame (form);
      }
      return true;
    }
    if (PROMET_KNJIZENJE_EVIDENCIJA.equals (aCommand))
    {
      PrenosKufEvidencija form = new PrenosKufEvidencija (application);
      application.showFrame (form);

      return true;
    }
    if (PROMET_KNJIZENJE_EVIDENCIJA_OTKLJUCAVANJE.equals (aCommand))
    {
      PrenosKufEvidencijaOtkljucavanje form = new PrenosKufEvidencijaOtkljucavanje (application);
      application.showFrame (form);

      return true;
    }
    // Unlike the other verzija switches, this one tests S positively and each branch returns on
    // its own. The final else catches every value other than C, H and S.
    if (OBRACUN_PDV.equals (aCommand))
    {
      if (Opcije.verzija.equalsIgnoreCase ("C"))
      {
        IzvPDVPrijavaObracunCG form = new IzvPDVPrijavaObracunCG (application);
        application.showFrame (form);
        return true;
      }
      else
      if (Opcije.verzija.equalsIgnoreCase ("H"))
      {
        // The H branch opens IzvPDVPrijavaObracun, a class whose name has no Hr suffix, unlike the
        // H frames of the other commands.
        IzvPDVPrijavaObracun form = new IzvPDVPrijavaObracun (application);
        application.showFrame (form);
        return true;
      }
      else if (Opcije.verzija.equalsIgnoreCase ("S"))
      {
        IzvPDVPrijavaSrb form = new IzvPDVPrijavaSrb (application);
        application.showFrame (form);
        return true;
      }
      else
      {
        IzvPDVPrijava form = new IzvPDVPrijava (application);
        application.showFrame (form);
        return true;
      }
    }
    // Uses the same C, H, not-S, S order as KIF entry. With verzija S, the report frame is
    // IzvKira.
    if (IZV_KIF.equals (aCommand))
    {
      if (Opcije.verzija.equalsIgnoreCase ("C"))
      {
        IzvKifaCg form = new IzvKifaCg (application);
        application.showFrame (form);
      }
      else
      if (Opcije.verzija.equalsIgnoreCase ("H"))
      {
        IzvKifaHr form = new IzvKifaHr (application);
        application.showFrame (form);
      }
      else
      if (!Opcije.verzija.equalsIgnoreCase ("S"))
      {
        IzvKifa form = new IzvKifa (application);
        application.showFrame (form);
      }
      else
      {
        IzvKira form = new IzvKira (application);
        application.showFrame (form);
      }
      return true;
    }
    // Opens the same frame for every verzija.
    if (IZV_PDVKIF.equals (aCommand))
    {
      ObracunKifaPoPdv form = new ObracunKifaPoPdv (application);
      application.showFrame (form);
      return true;
    }
    if (IZV_IZVOZA_HR.equals (aCommand))
    {
      IzvIsporukaHR form = new IzvIsporukaHR (application);
      application.showFrame (form);
      return true;
    }
    if (IZV_URA_EVIDENCIJA.equals (aCommand))
    {
      IzvUraPosebneEvidencije form = new IzvUraPosebneEvidencije (application);
      application.showFrame (form);
      return true;
    }
    // No verzija check guards these two commands, so they open for any verzija even though the
    // class names end in _Srb.
    if (IZV_POZICIJA_KIF_SRB.equals (aCommand))
    {
      IzvPoPozicijamaKifPOPDV_Srb form = new IzvPoPozicijamaKifPOPDV_Srb (application);
      application.showFrame (form);
      return true;
    }
    if (IZV_POZICIJA_KUF_SRB.equals (aCommand))
    {
      IzvPoPozicijamaKufPOPDV_Srb form = new IzvPoPozicijamaKufPOPDV_Srb (application);
      application.showFrame (form);
      return true;
    }
    if (IZV_PDVKUF.equals (aCommand))
    {
      ObracunKufaPoPdv form = new ObracunKufaPoPdv (application);
      application.showFrame (form);
      return true;
    }
    if (CROSS_CHECK.equals (aCommand))
    {
      IzvCrossCheck form = new IzvCrossCheck (application);
      application.showFrame (form);
      return true;
    }
    // Opens its frame for every verzija, while plain IZV_KUF branches on it.
    if (IZV_KUF_KOREKCIJA.equals (aCommand))
    {
      IzvKufaKorekcijaNF form = new IzvKufaKorekcijaNF (application);
      application.showFrame (form);
      return true;
    }
    // Same branch order as the other report switch. With verzija S, this command opens IzvKpra.
    if (IZV_KUF.equals (aCommand))
    {
      if (Opcije.verzija.equalsIgnoreCase ("C"))
      {
        IzvKufaCg form = new IzvKufaCg (application);
        application.showFrame (form);
      }
      else
      if (Opcije.verzija.equalsIgnoreCase ("H"))
      {
        IzvKufaHr form = new IzvKufaHr (application);
        application.showFrame (form);
      }
      else
      if (!Opcije.verzija.equalsIgnoreCase ("S"))
      {
        IzvKufa form = new IzvKufa (application);
        application.showFrame (form);
      }
      else
      {
        IzvKpra form = new IzvKpra (application);
        application.showFrame (form);
      }
      return true;
    }
    if (IZV_INO.equals (aCommand))
    {
      IzvKnjigeDobavljaca form = new IzvKnjigeDobavljaca (application);
      application.showFrame (form);
      return true;
    }
    // The transfer and receive commands below open one frame each, without consulting verzija or
    // any Opcija.
    if (PRENOS_PODATAKAKUFA.equals (aCommand))
    {
      PrenosPodatakaKuf form = new PrenosPodatakaKuf (application);
      application.showFrame (form);
      return true;
    }
    if (PRIJEM_PODATAKAKUFA.equals (aCommand))
    {
      PrijemPodatakaKuf form = new PrijemPodatakaKuf (application);
      application.showFrame (form);
      return true;
    }
    if (PRENOS_PODATAKAKIFA.equals (aCommand))
    {
      PrenosPodatakaKif form = new PrenosPodatakaKif (application);
      application.showFrame (form);
      return true;
    }
    if (PRIJEM_PODATAKAKIFA.equals (aCommand))
    {
      PrijemPodatakaKif form = new PrijemPodatakaKif (application);
      application.showFrame (form);
      return true;
    }
    // A literal key with no constant. Because it is tested before delegation, the base handler
    // never receives this command from here.
    if ("osnova.pozadina".equals (aCommand))
    {
      // The background frame gets a fixed image path. It is added to application.getDesktop() with
      // offsets 0 and -5 and then passed, on the same desktop, to addFrameToDesktopBack.
      PozadinaInfo formInfo = new PozadinaInfo (application, "osnova/tema1/back_kufkif.jpg");
      SwingUtil.addToContainer (formInfo, application.getDesktop (), 0,-5, true);
      SwingUtil.addFrameToDesktopBack (formInfo, application.getDesktop ());
      return true;
    }

    // Every command not matched above, including unknown ones, goes to the base class, and its
    // return value is passed back unchanged.
    return super.handleActionCommand (aCommand);
  }
}
